// Stands in for the standard cashier's server bean CashierPayment (cashier.model.bean).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class CashierPayment implements Serializable {
    private static final long serialVersionUID = 1L;
    private String payType;
    private boolean selected;
    @com.google.gson.annotations.SerializedName("mt_payment_info")
    private MtPaymentInfo mtPaymentInfo;

    /** The wallet's own payment options, for the MT pay entry. */
    public MtPaymentInfo getMtPaymentInfo() {
        return mtPaymentInfo;
    }

    public static class MtPaymentInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        @com.google.gson.annotations.SerializedName("mt_payment_list")
        private java.util.List<com.meituan.android.pay.common.payment.bean.MTPayment> mtPaymentList;

        @SuppressWarnings("unchecked")
        public java.util.List<com.meituan.android.pay.common.payment.data.IBankcardData> getMtPaymentList() {
            return (java.util.List<com.meituan.android.pay.common.payment.data.IBankcardData>)
                    (java.util.List<? extends com.meituan.android.pay.common.payment.data.IBankcardData>) mtPaymentList;
        }
    }

    public String getPayType() {
        return payType;
    }

    public boolean isSelected() {
        return selected;
    }
}
