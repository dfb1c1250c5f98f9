// Stands in for the standard cashier's server bean CashierPayment (cashier.model.bean).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class CashierPayment implements Serializable {
    private static final long serialVersionUID = 1L;
    private String payType;
    private boolean selected;

    public String getPayType() {
        return payType;
    }

    public boolean isSelected() {
        return selected;
    }
}
