// Stands in for the standard cashier's server bean PayResult (cashier.model.bean).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class PayResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private String payType;
    private String payChannel;

    public String getPayType() {
        return payType;
    }

    public String getPayChannel() {
        return payChannel;
    }
}
