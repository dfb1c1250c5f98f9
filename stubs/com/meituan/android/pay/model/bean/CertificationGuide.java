// Stands in for the pay SDK's certificate guide texts in the pay server's answer (filled by gson).
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Five gson-filled strings with getters; a key missing from the JSON leaves its field null.
 */
public class CertificationGuide implements Serializable {
    @SerializedName("verify_url")
    private String verifyUrl;
    @SerializedName("page_title")
    private String pageTitle;
    @SerializedName("page_content")
    private String pageContent;
    @SerializedName("confirm_text")
    private String confirmText;
    @SerializedName("cancel_text")
    private String cancelText;

    public String getVerifyUrl() {
        return verifyUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageContent() {
        return pageContent;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }
}
