// Stands in for the pay desk's own-wallet payment option (card, balance, credit) from the server's answer.
package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;

public class MTPayment extends BasePayment implements com.meituan.android.pay.common.payment.data.IBankcardData {
    @SerializedName("pay_type_unique_key")
    private String payTypeUniqueKey;
    @SerializedName("bank_type_id")
    private String bankTypeId;

    @SerializedName("hang_card_ads")
    private java.util.List<Object> hangCardAds;
    @SerializedName("installment_rate")
    private Object installmentRate;
    @SerializedName("agreement")
    private com.meituan.android.pay.common.promotion.bean.Agreement agreement;
    @SerializedName("update_agreement")
    private com.meituan.android.pay.common.promotion.bean.UpdateAgreement updateAgreement;
    @SerializedName("installment")
    private com.meituan.android.pay.common.payment.bean.installment.Installment installment;
    @SerializedName("mt_payment_list_page")
    private com.meituan.android.pay.common.selectdialog.bean.MtPaymentListPage mtPaymentListPage;
    @SerializedName("support_period")
    private boolean supportPeriod;
    @SerializedName("mt_new_card")
    private MTNewCardBean mtNewCardBean;
    @SerializedName("status")
    private int status;
    @SerializedName("icon")
    private Icon icon;

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    public java.util.List<Object> getHangCardAds() {
        return hangCardAds;
    }

    public Object getInstallmentRate() {
        return installmentRate;
    }

    public com.meituan.android.pay.common.promotion.bean.Agreement getAgreement() {
        return agreement;
    }

    public com.meituan.android.pay.common.promotion.bean.UpdateAgreement getUpdateAgreement() {
        return updateAgreement;
    }

    public com.meituan.android.pay.common.payment.bean.installment.Installment getInstallment() {
        return installment;
    }

    public com.meituan.android.pay.common.selectdialog.bean.MtPaymentListPage getMtPaymentListPage() {
        return mtPaymentListPage;
    }

    public boolean isSupportPeriod() {
        return supportPeriod;
    }

    public MTNewCardBean getMtNewCardBean() {
        return mtNewCardBean;
    }

    public String getPayTypeUniqueKey() {
        return payTypeUniqueKey;
    }

    public String getBankTypeId() {
        return bankTypeId;
    }
}
