/*
 * Carries the order and session fields of one cashier visit and turns them into two map shapes for
 * outgoing calls. newInstance copies them from a CashierParams and fills the rest from global
 * helpers. toParams gives a flat map keyed by the serialized names, and toRequest gives a
 * Gson-based map where the session id is dropped and the extra data is renamed. Both map methods
 * read the current field values, so setters called after newInstance change what they return.
 */
package com.meituan.android.cashier.data.params;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.pay.base.PayApp;
import com.meituan.android.pay.base.utils.MapUtils;
import com.meituan.android.pay.base.utils.serialize.GsonUtils;
import com.meituan.android.paybase.utils.CashierSessionIdUtil;
import com.meituan.android.paybase.utils.JsonString;
import com.meituan.android.paymentchannel.utils.UPPayUtils;

import java.io.Serializable;
import java.util.Map;

@Keep
public class GlobalCashierParams implements Serializable {

    @SerializedName("tradeno")
    private String tradeNo;

    @SerializedName("pay_token")
    private String payToken;

    @SerializedName("merchant_no")
    private String merchantNo;

    @SerializedName("cif")
    private String cif;

    @SerializedName("cashier_session_id")
    private String sessionId;

    @SerializedName("extra_data")
    private String extraData;

    @SerializedName("ext_param")
    private String extParam;

    @SerializedName("ext_dim_stat")
    private String extDimStat;

    @SerializedName("extra_statics")
    private String extraStatics;

    @SerializedName("upsepay_type")
    private String upSePayType;

    /**
     * A null argument yields an instance whose fields all stay null.
     */
    public static GlobalCashierParams newInstance(CashierParams params) {
        GlobalCashierParams result = new GlobalCashierParams();

        if (params != null) {
            result.setTradeNo(params.getTradeNo());
            result.setPayToken(params.getPayToken());
            result.setMerchantNo(params.getMerchantNo());
            // The session id comes from CashierSessionIdUtil rather than from params.
            result.setSessionId(CashierSessionIdUtil.getSessionId());
            result.setCif(params.getCif());
            result.setExtraData(params.getExtraData());
            // The downgrade info is what gets sent under ext_param.
            result.setExtParam(params.getDowngradeInfo());
            // ext_dim_stat wraps the statistics string in a JSON object under the single key
            // outer_business_statics, while extraStatics keeps the raw string.
            JsonString jsonString = new JsonString();
            jsonString.put("outer_business_statics", params.getExtraStatics());
            result.setExtDimStat(jsonString.build());
            result.setExtraStatics(params.getExtraStatics());
            result.setUpSePayType(UPPayUtils.getUpSePayType(PayApp.getAppContext()));
        }

        return result;
    }

    /**
     * Uses putNonNull for every field and leaves out extDimStat, which only toRequest sends.
     */
    public Map<String, Object> toParams() {
        MapUtils.NonNullMapBuilder builder = new MapUtils.NonNullMapBuilder();
        builder.putNonNull("tradeno", tradeNo);
        builder.putNonNull("pay_token", payToken);
        builder.putNonNull("merchant_no", merchantNo);
        builder.putNonNull("cif", cif);
        builder.putNonNull("cashier_session_id", sessionId);
        builder.putNonNull("extra_data", extraData);
        builder.putNonNull("ext_param", extParam);
        builder.putNonNull("extra_statics", extraStatics);
        builder.putNonNull("upsepay_type", upSePayType);
        return builder.map;
    }

    public Map<String, Object> toRequest() {
        // The removals below rely on GsonUtils.toMap keying entries by the @SerializedName names;
        // renaming an annotation changes which entries survive.
        Map<String, Object> params = GsonUtils.toMap(this);
        MapUtils.MapBuilder request = new MapUtils.MapBuilder<>();
        request.putAll(params);
        // The session id is dropped from this shape, and extra_data is replaced by
        // outer_business_data carrying the same value.
        request.map.remove("cashier_session_id");
        request.map.remove("extra_data");
        request.put("outer_business_data", this.extraData);
        // Set explicitly from the field, overwriting any ext_dim_stat entry taken from the Gson
        // map.
        request.put("ext_dim_stat", this.extDimStat);
        return request.map;
    }

    public String getCif() {
        return cif;
    }

    public String getExtDimStat() {
        return extDimStat;
    }

    public String getExtParam() {
        return extParam;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getExtraStatics() {
        return extraStatics;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getUpSePayType() {
        return upSePayType;
    }

    public void setCif(String cif) {
        this.cif = cif;
    }

    public void setExtDimStat(String extDimStat) {
        this.extDimStat = extDimStat;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setExtraStatics(String extraStatics) {
        this.extraStatics = extraStatics;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setUpSePayType(String upSePayType) {
        this.upSePayType = upSePayType;
    }

}
