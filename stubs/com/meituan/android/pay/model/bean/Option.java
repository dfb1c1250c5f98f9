// Stands in for one choice of a pay form's picker (its label from the server's answer; filled by gson).
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Option implements Serializable {
    @SerializedName("label")
    private Label label;
    @SerializedName("value")
    private String value;

    public Label getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public static class Label implements Serializable {
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }
}
