/*
 * Title and body text for a help alert, parsed from alert_title and alert_text.
 */
package com.meituan.android.pay.common.payment.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class HelpAlert implements Serializable {

    private static final long serialVersionUID = -2483771261875047311L;
    /**
     * The field named content holds the alert_text value, not alert_title.
     */
    @SerializedName("alert_text")
    private String content;
    @SerializedName("alert_title")
    private String title;

    public final String getContent() {
        return content;
    }

    public final String getTitle() {
        return title;
    }
}
