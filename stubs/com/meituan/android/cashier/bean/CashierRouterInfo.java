// Stands in for the standard cashier's bean CashierRouterInfo (cashier.bean).
package com.meituan.android.cashier.bean;

import java.io.Serializable;

public class CashierRouterInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
