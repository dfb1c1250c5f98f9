// Stand-in for Titans' url override event: the url.
package com.sankuai.titans.protocol.lifecycle;

public class WebOverrideUrlLoadingParam {
    private final String url;

    public WebOverrideUrlLoadingParam(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
