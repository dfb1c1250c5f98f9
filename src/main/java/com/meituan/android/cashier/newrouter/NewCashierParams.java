/*
 * Serializable snapshot of the cashier request, copied from CashierParams when it is built and
 * then exposed through getters and setters. Besides plain copies, it reads appId and
 * guidePlanInfos out of the extraData JSON and wraps extraStatics into extDimStat.
 * cashierRouterTrace, webCashierUrl and installedApps are never set by the constructor, so they
 * keep their defaults until a setter runs. getExtendTransmissionParams builds a map holding only
 * cif, with blank values removed.
 */
package com.meituan.android.cashier.newrouter;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonString;
import com.meituan.android.paybase.utils.MapUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

@Keep
public class NewCashierParams implements Serializable{
    private String productType;
    private String tradeNo;
    private String payToken;
    private String callbackUrl;
    private String merchantNo;
    private String extraData;
    private String downgradeInfo;
    private String extraStatics;
    private String cif;
    private String webCashierUrl;
    private String appId;
    /**
     * Defaults to 0; only the setter changes it.
     */
    private int installedApps;
    private String cashierRouterTrace;
    private String guidePlanInfos;
    /**
     * JSON text of a one-key object that holds extraStatics under outer_business_statics.
     */
    private String extDimStat;
    private String cashierUniqueId;

    public NewCashierParams(CashierParams cashierParams) {
        // Invalid params leave every field at its default: null, or 0 for installedApps.
        if (!CashierParams.checkValid(cashierParams)) {
            return;
        }
        this.productType = cashierParams.getProductType();
        this.tradeNo = cashierParams.getTradeNo();
        this.payToken = cashierParams.getPayToken();
        this.merchantNo = cashierParams.getMerchantNo();
        this.extraData = cashierParams.getExtraData();
        this.extraStatics = cashierParams.getExtraStatics();
        this.callbackUrl = cashierParams.getCallbackUrl();
        this.cif = cashierParams.getCif();
        this.downgradeInfo = cashierParams.getDowngradeInfo();

        // Both values come from the extraData JSON, e.g. {"app_id":"x","guide_plan_infos":"p"}
        // gives appId "x" and guidePlanInfos "p".
        JsonString jsonStr = new JsonString(extraData);
        this.appId = jsonStr.getString("app_id");
        this.guidePlanInfos = jsonStr.getString("guide_plan_infos");

        // extDimStat is the JSON text that JsonString builds for a single key,
        // outer_business_statics, mapped to extraStatics.
        JsonString extDimStatJson = new JsonString();
        extDimStatJson.put("outer_business_statics", extraStatics);
        this.extDimStat = extDimStatJson.toJsonString();
        this.cashierUniqueId = cashierParams.getUniqueId();
    }

    /**
     * Only cif is added, so the result is either a one-entry map with cif or an empty map.
     */
    public HashMap<String, String> getExtendTransmissionParams() {
        final String cif = getCif();
        MapUtils.MapBuilder<String> builder = new MapUtils.MapBuilder<>();
        builder.add("cif", cif);
        HashMap<String, String> map = builder.map;
        // drop null, empty and "null" values
        if (!CollectionUtils.isMapEmpty(map)) {
            // Entries are removed through the iterator, so the map can shrink during the walk
            // without a ConcurrentModificationException; e.g. cif "NULL" matches
            // case-insensitively and is dropped, leaving an empty map, while cif "123" is kept.
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                Object value = map.get(iterator.next());
                if (value != null) {
                    boolean keep = true;
                    if (value instanceof String) {
                        String text = (String) value;
                        if (TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text)) {
                            keep = false;
                        }
                    }
                    if (keep) {
                        continue;
                    }
                }
                iterator.remove();
            }
        }
        // builder.map is the same map object filtered above, so the removed entries are already
        // gone from what is returned.
        return builder.map;
    }

    public String getWebCashierUrl() {
        return webCashierUrl;
    }

    /**
     * This is the only way webCashierUrl gets a value; the constructor leaves it null.
     */
    public void setWebCashierUrl(String webCashierUrl) {
        this.webCashierUrl = webCashierUrl;
    }

    public String getCif() {
        return cif;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public String getAppId() {
        return appId;
    }

    public String getGuidePlanInfos() {
        return guidePlanInfos;
    }

    public void setGuidePlanInfos(String guidePlanInfos) {
        this.guidePlanInfos = guidePlanInfos;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraStatics() {
        return extraStatics;
    }

    public void setExtraStatics(String extraStatics) {
        this.extraStatics = extraStatics;
    }

    public String getDowngradeInfo() {
        return downgradeInfo;
    }

    public void setDowngradeInfo(String downgradeInfo) {
        this.downgradeInfo = downgradeInfo;
    }

    public int getInstalledApps() {
        return installedApps;
    }

    public void setInstalledApps(int installedApps) {
        this.installedApps = installedApps;
    }

    public String getCashierRouterTrace() {
        return cashierRouterTrace;
    }

    public void setCashierRouterTrace(String cashierRouterTrace) {
        this.cashierRouterTrace = cashierRouterTrace;
    }

    public String getExtDimStat() {
        return extDimStat;
    }

    public void setExtDimStat(String extDimStat) {
        this.extDimStat = extDimStat;
    }

    public String getCashierUniqueId() {
        return cashierUniqueId;
    }

    public void setCashierUniqueId(String cashierUniqueId) {
        this.cashierUniqueId = cashierUniqueId;
    }
}
