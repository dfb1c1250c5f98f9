// Stands in for the standard cashier's launch parameters (cashier.bean.CashierParams), read from the
// cashier Uri's query (trade_number, pay_token, merchant_no, extra_data, extra_statics, callback_url, cif).
package com.meituan.android.cashier.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.cashier.common.PreDisplayInfoParser;
import com.meituan.android.cashier.newrouter.predisplay.data.PreDisplayInfo;
import com.meituan.android.paybase.utils.JsonString;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public class CashierParams implements Serializable {
    private static final long serialVersionUID = 1L;
    private transient Uri uri;
    private String productType;
    private String tradeNo;
    private String payToken;
    private String merchantNo;
    private String extraData;
    private String extraStatics;
    private String callbackUrl;
    private String cif;
    private String downgradeInfo;
    private String webCashierUrl;
    private String businessInputCashierType;
    private String uniqueId = UUID.randomUUID().toString();
    private int installedApps;
    private boolean requestPreDisplay;
    private boolean requestRulesEngine;
    private CashierRouterInfo cashierRouterInfo;
    private PreDisplayInfo preDisplayInfo;

    public CashierParams() {
    }

    public CashierParams(Uri uri) {
        setUri(uri);
        if (uri != null && uri.isHierarchical()) {
            tradeNo = uri.getQueryParameter("trade_number");
            payToken = uri.getQueryParameter("pay_token");
            merchantNo = uri.getQueryParameter("merchant_no");
            extraData = uri.getQueryParameter("extra_data");
            extraStatics = uri.getQueryParameter("extra_statics");
            callbackUrl = uri.getQueryParameter("callback_url");
            cif = uri.getQueryParameter("cif");
            businessInputCashierType = uri.getQueryParameter("cashier_type");
            requestPreDisplay = "1".equals(uri.getQueryParameter("pre_display"));
            requestRulesEngine = "1".equals(uri.getQueryParameter("rules_engine"));
        }
    }

    /** Valid when it names an order: trade number and pay token are both present. */
    public static boolean checkValid(CashierParams params) {
        return params != null && !TextUtils.isEmpty(params.tradeNo) && !TextUtils.isEmpty(params.payToken);
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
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

    public String getPayToken() {
        return payToken;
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

    public String getExtraStatics() {
        return extraStatics;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getCif() {
        return cif;
    }

    /** The cashier type named by "cif" inside extra_data, when present. */
    public String getProductTypeFromCif() {
        return new JsonString(extraData).getString("cif");
    }

    public String getBusinessInputCashierType() {
        return businessInputCashierType;
    }

    public String getDowngradeInfo() {
        return downgradeInfo;
    }

    public void setDowngradeInfo(String downgradeInfo) {
        this.downgradeInfo = downgradeInfo;
    }

    public String getWebCashierUrl() {
        return webCashierUrl;
    }

    public void setWebCashierUrl(String webCashierUrl) {
        this.webCashierUrl = webCashierUrl;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public int getInstalledApps() {
        return installedApps;
    }

    public boolean isRequestPreDisplay() {
        return requestPreDisplay;
    }

    public boolean isRequestRulesEngine() {
        return requestRulesEngine;
    }

    public CashierRouterInfo getCashierRouterInfo() {
        return cashierRouterInfo;
    }

    public void setCashierRouterInfo(CashierRouterInfo cashierRouterInfo) {
        this.cashierRouterInfo = cashierRouterInfo;
    }

    public void setPreDisplayInfo(PreDisplayInfo preDisplayInfo) {
        this.preDisplayInfo = preDisplayInfo;
    }

    public PreDisplayInfoParser preDisplayInfoParser() {
        return new PreDisplayInfoParser(preDisplayInfo);
    }

    public String getPreDispatcherMerchantNo() {
        return preDisplayInfoParser().getMerchantNo();
    }

    public String getPreDispatcherCashierConfig(String key) {
        return preDisplayInfoParser().getConfigString(key);
    }

    public String getExtDimStat() {
        JsonString json = new JsonString();
        json.put("outer_business_statics", extraStatics);
        return json.toJsonString();
    }

    /** Only "cif", and only when it carries a value. */
    public HashMap<String, String> getExtendTransmissionParams() {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(cif) && !"null".equalsIgnoreCase(cif)) {
            map.put("cif", cif);
        }
        return map;
    }
}
