// Stands in for the standard cashier's bean ClientRouterParamBean (cashier.bean).
package com.meituan.android.cashier.bean;

import java.io.Serializable;

public class ClientRouterParamBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
