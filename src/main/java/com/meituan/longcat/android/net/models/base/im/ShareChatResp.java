/*
 * Holds two strings, shareKey and shareUrl, each with a getter and setter. Both are null until
 * they are set.
 */
package com.meituan.longcat.android.net.models.base.im;

public class ShareChatResp {

    private String shareKey;
    private String shareUrl;

    public String getShareKey() {
        return shareKey;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
