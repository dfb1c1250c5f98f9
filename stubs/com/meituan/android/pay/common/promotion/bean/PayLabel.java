// Stands in for one promotion label of a payment option; its state says whether the user switched it on.
package com.meituan.android.pay.common.promotion.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayLabel implements Serializable {
    @SerializedName("label_id")
    private String labelId;
    @SerializedName("label_state")
    private LabelState labelState;
    @SerializedName("label_code")
    private String labelCode;
    @SerializedName("label_switch")
    private LabelSwitch labelSwitch;

    public String getLabelCode() {
        return labelCode;
    }

    public LabelSwitch getLabelSwitch() {
        return labelSwitch;
    }

    public void setLabelSwitch(LabelSwitch labelSwitch) {
        this.labelSwitch = labelSwitch;
    }

    public String getLabelId() {
        return labelId;
    }

    public LabelState getLabelState() {
        return labelState;
    }

    public static class LabelState implements Serializable {
        @SerializedName("value")
        public int value;
    }
}
