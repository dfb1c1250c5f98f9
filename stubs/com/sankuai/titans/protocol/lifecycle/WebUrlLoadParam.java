// Stand-in for Titans' page load event: the url.
package com.sankuai.titans.protocol.lifecycle;

public class WebUrlLoadParam {
    private final String url;

    public WebUrlLoadParam(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
