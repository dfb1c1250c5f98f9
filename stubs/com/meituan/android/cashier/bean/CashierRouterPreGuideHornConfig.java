// Stands in for the standard cashier's bean CashierRouterPreGuideHornConfig (cashier.bean).
package com.meituan.android.cashier.bean;

import java.io.Serializable;

public class CashierRouterPreGuideHornConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
