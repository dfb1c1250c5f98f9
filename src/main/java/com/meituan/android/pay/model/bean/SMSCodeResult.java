/*
 * Carries the text of an SMS message from the JSON key sms_message; the getter returns null if the
 * key was missing.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class SMSCodeResult implements Serializable {

    private static final long serialVersionUID = 3063208303554593947L;
    /**
     * sms_message:描述:短信内容
     */

    @SerializedName("sms_message")
    private String smsMessage;

    public final String getSmsMessage() {
        return smsMessage;
    }
}
