// Stands in for the ID card scanner's custom colors (color strings such as "#FF6200", filled by gson).
package com.meituan.android.identifycardrecognizer.bean;

import java.io.Serializable;

public class CustomColorInfo implements Serializable {
    private String commonColor;
    private String demoCheckedColor;
    private String demoFaultColor;

    public String getCommonColor() {
        return commonColor;
    }

    public String getDemoCheckedColor() {
        return demoCheckedColor;
    }

    public String getDemoFaultColor() {
        return demoFaultColor;
    }
}
