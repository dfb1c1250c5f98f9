package com.meituan.longcat.android.net.models;

/**
 * The upload signature that /app/api/v1/s3/upload-sign returns for a file upload.
 */
public class S3SingBean {
    private String signature;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
