// Stands in for the pay base's password-check page texts from the pay server's answer (filled by gson).
package com.meituan.android.paybase.fingerprint.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PasswordVerify implements Serializable {
    @SerializedName("page_title")
    private String pageTitle;

    public String getPageTitle() {
        return pageTitle;
    }
}
