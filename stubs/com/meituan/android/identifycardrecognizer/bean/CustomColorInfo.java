// Stands in for the identity SDK's page color settings bean (identifycardrecognizer.bean.CustomColorInfo).
package com.meituan.android.identifycardrecognizer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomColorInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("commonColor")
    private String commonColor;
    @SerializedName("demoCheckedColor")
    private String demoCheckedColor;
    @SerializedName("demoFaultColor")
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
