// Stands in for the standard cashier's server bean PayLaterPopDetailInfoBean (cashier.model.bean).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class PayLaterPopDetailInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
