/*
 * Holds one string, stringToSign, read and written through a plain getter and setter.
 */
package com.meituan.longcat.android.net.models.base.im;

public class FileSignBean {
    private String stringToSign;

    public String getStringToSign() {
        return stringToSign;
    }

    public void setStringToSign(String stringToSign) {
        this.stringToSign = stringToSign;
    }
}
