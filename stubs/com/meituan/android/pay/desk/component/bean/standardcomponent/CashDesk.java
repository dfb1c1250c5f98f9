// Stands in for the pay desk's page data from the pay server's answer (filled by gson): the parts of a combined payment.
package com.meituan.android.pay.desk.component.bean.standardcomponent;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.data.IBankcardData;
import com.meituan.android.pay.common.payment.data.IDiscount;

import java.io.Serializable;
import java.util.List;

public class CashDesk implements IDiscount, IBankcardData, Serializable {
    @SerializedName("combine_details")
    private List<CombineDetailItem> combineDetails;

    @SerializedName("pay_guide")
    private com.meituan.android.pay.desk.component.bean.precomponent.PayGuide payGuide;
    @SerializedName("balance_combine_payments")
    private List<BalanceCombinePayment> balanceCombinePayments;
    @SerializedName("hello_pay_trans_info")
    private HelloPayTransInfo helloPayTransInfo;
    @SerializedName("original_price")
    private float originalPrice;
    @SerializedName("discount_disabled")
    private boolean discountDisabled;
    @SerializedName("password_hint")
    private String passwordHint;
    @SerializedName("page_title")
    private String pageTitle;
    @SerializedName("fingerprint_pay_response")
    private com.meituan.android.paybase.fingerprint.bean.FingerprintPayResponse fingerprintPayResponse;
    @SerializedName("submit_url")
    private String submitUrl;
    @SerializedName("desk_type")
    private int deskType;
    @SerializedName("guide_result")
    private GuideResult guideResult;
    @SerializedName("verify_type")
    private int verifyType;
    @SerializedName("detainment_dialog_info")
    private com.meituan.android.paycommon.lib.DetainmentDialogInfo detainmentDialogInfo;

    public int getVerifyType() {
        return verifyType;
    }

    public com.meituan.android.paycommon.lib.DetainmentDialogInfo getDetainmentDialogInfo() {
        return detainmentDialogInfo;
    }
    /** The payment-list page (its kinds are the pay desk's own, not read from JSON). */
    private transient com.meituan.android.pay.common.selectdialog.IPaymentListPage paymentListPage;

    public List<CombineDetailItem> getCombineDetails() {
        return combineDetails;
    }

    public com.meituan.android.pay.desk.component.bean.precomponent.PayGuide getPayGuide() {
        return payGuide;
    }

    public List<BalanceCombinePayment> getBalanceCombinePayments() {
        return balanceCombinePayments;
    }

    public HelloPayTransInfo getHelloPayTransInfo() {
        return helloPayTransInfo;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public boolean isDiscountDisabled() {
        return discountDisabled;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public com.meituan.android.paybase.fingerprint.bean.FingerprintPayResponse getFingerprintPayResponse() {
        return fingerprintPayResponse;
    }

    public com.meituan.android.pay.common.selectdialog.IPaymentListPage getPaymentListPage() {
        return paymentListPage;
    }

    @Override
    public String getSubmitUrl() {
        return submitUrl;
    }

    public int getDeskType() {
        return deskType;
    }

    public GuideResult getGuideResult() {
        return guideResult;
    }

    public static class GuideResult implements java.io.Serializable {
        @SerializedName("enabled")
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
