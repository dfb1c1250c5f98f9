// Stands in for the standard cashier's server bean Cashier (cashier.model.bean).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class Cashier implements Serializable {
    private static final long serialVersionUID = 1L;
    private java.util.List<CashierPayment> paymentList;
    private java.util.List<CashierPayment> payments;
    private NoPswGuide noPswGuide;
    private String payButtonText;

    public java.util.List<CashierPayment> getPaymentList() {
        return paymentList;
    }

    public java.util.List<CashierPayment> getPayments() {
        return payments;
    }

    public NoPswGuide getNoPswGuide() {
        return noPswGuide;
    }

    public String getPayButtonText() {
        return payButtonText;
    }
}
