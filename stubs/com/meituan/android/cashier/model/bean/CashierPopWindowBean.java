// Stands in for the standard cashier's server bean CashierPopWindowBean (cashier.model.bean).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class CashierPopWindowBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int type;
    private PopDetailInfo popDetailInfo;
    private PopDetailInfo detail;
    private String popupScene;
    private String halfScreenType;
    public PayLaterPopDetailInfoBean payLaterPopDetailInfo;

    public int getType() {
        return type;
    }

    public PopDetailInfo getPopDetailInfo() {
        return popDetailInfo;
    }

    public PopDetailInfo getDetail() {
        return detail;
    }

    public String getPopupScene() {
        return popupScene;
    }

    public String getHalfScreenType() {
        return halfScreenType;
    }
}
