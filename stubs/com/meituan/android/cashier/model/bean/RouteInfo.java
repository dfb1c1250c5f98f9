// Stands in for the standard cashier's server bean RouteInfo (cashier.model.bean).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class RouteInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private Cashier cashier;
    private CashierPopWindowBean popWindowBean;
    private RetainWindow retainWindow;
    private String guideRequestNo;
    private String rootTips;
    private String webCashierUrl;
    private String abTestParams;

    public String getAbTestParams() {
        return abTestParams;
    }

    public Cashier getCashier() {
        return cashier;
    }

    public CashierPopWindowBean getPopWindowBean() {
        return popWindowBean;
    }

    public RetainWindow getRetainWindow() {
        return retainWindow;
    }

    public String getGuideRequestNo() {
        return guideRequestNo;
    }

    public String getRootTips() {
        return rootTips;
    }

    public String getWebCashierUrl() {
        return webCashierUrl;
    }
}
