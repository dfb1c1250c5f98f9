/*
 * Four strings, each with a getter and a setter. Any of them stays null until set, so a view that
 * shows siteName or icon must allow null.
 */
package com.meituan.longcat.android.conversation.pojo;

/**
 * One web search result: title and link.
 */
public class SearchResultItem {
    private String title;
    private String url;
    private String siteName;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
