// Stands in for the card scanner SDK's request image: base64 content or a url.
package com.meituan.android.edfu.cardscanner.netservice.entity;

public class ImageBody {
    public String content;
    public String url;

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
