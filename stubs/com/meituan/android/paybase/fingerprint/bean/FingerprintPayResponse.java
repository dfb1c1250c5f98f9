// Stands in for the pay base's fingerprint-pay answer of the pay server (filled by gson).
package com.meituan.android.paybase.fingerprint.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FingerprintPayResponse implements Serializable {
    @SerializedName("password_verify")
    private PasswordVerify passwordVerify;

    public PasswordVerify getPasswordVerify() {
        return passwordVerify;
    }
}
