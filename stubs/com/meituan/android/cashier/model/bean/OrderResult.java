// Stands in for the standard cashier's server bean OrderResult (cashier.model.bean).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class OrderResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
