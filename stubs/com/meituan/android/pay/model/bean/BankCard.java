// Stands in for a bank of the pay SDK's bank list (filled by gson from the server's answer).
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Plain gson-filled fields with getters; a key missing from the JSON leaves its field null or
 * false.
 */
public class BankCard implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;
    @SerializedName("icon")
    private Icon icon;
    @SerializedName("beyond_amount_desc")
    private String beyondAmountDesc;
    @SerializedName("has_event")
    private boolean event;
    @SerializedName("disabled")
    private boolean disabled;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getBeyondAmountDesc() {
        return beyondAmountDesc;
    }

    public boolean hasEvent() {
        return event;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public static class Icon implements Serializable {
        @SerializedName("enable")
        public String enable;
        @SerializedName("disable")
        public String disable;
    }
}
