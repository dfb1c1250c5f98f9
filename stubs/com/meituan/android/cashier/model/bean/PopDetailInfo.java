// Stands in for the standard cashier's server bean PopDetailInfo (cashier.model.bean).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class PopDetailInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private String positiveButtonText;
    private String negativeButtonText;
    private String redirectUrl;
    private String popupType;
    private String style;
    public String popupScene;

    public String getContent() {
        return content;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getPopupType() {
        return popupType;
    }

    public String getStyle() {
        return style;
    }

    public static boolean isValid(PopDetailInfo info) {
        return info != null;
    }
}
