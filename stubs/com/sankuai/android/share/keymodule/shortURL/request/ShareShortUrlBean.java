// Stands in for the share SDK's short-link answer: the short URL made for a long one.
package com.sankuai.android.share.keymodule.shortURL.request;

public class ShareShortUrlBean {
    public String shortUrl;
}
