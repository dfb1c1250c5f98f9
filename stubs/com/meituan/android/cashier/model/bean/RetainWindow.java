// Stands in for the standard cashier's server bean RetainWindow (cashier.model.bean).
package com.meituan.android.cashier.model.bean;

import java.io.Serializable;

public class RetainWindow implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    private String title;
    private String content;
    private String positiveButtonText;
    private String negativeButtonText;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPositiveButtonText() {
        return positiveButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public static boolean isValid(RetainWindow window) {
        return window != null && window.type != null;
    }

    public boolean isMTPayRetainWindow() {
        return "mtpay".equals(type);
    }

    public boolean isThirdPayRetainWindow() {
        return "thirdpay".equals(type);
    }

    public boolean isCombinePayRetainWindow() {
        return "combinepay".equals(type);
    }

    public boolean isGeneralRetainWindow() {
        return "general".equals(type);
    }
}
