// Stand-in for the map search SDK's query base: the calling biz and platform, sent as headers.
package com.sankuai.meituan.mapsdk.search.core;

public abstract class BaseQuery {
    protected transient String biz;
    protected transient SearchPlatform searchPlatform;

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public SearchPlatform getPlatform() {
        return searchPlatform;
    }

    public void setPlatform(SearchPlatform searchPlatform) {
        this.searchPlatform = searchPlatform;
    }
}
