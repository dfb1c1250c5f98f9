// Stands in for one input the bank asks for on the verification page (filled by gson).
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankFactor implements Serializable {
    @SerializedName("auto_send_sms")
    private boolean autoSendSms;
    @SerializedName("resend_button_tag")
    private String resendButtonTag;

    public boolean isAutoSendSms() {
        return autoSendSms;
    }

    public String getResendButtonTag() {
        return resendButtonTag;
    }
}
