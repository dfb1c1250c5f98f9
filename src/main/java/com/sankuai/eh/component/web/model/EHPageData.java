/*
 * Carries a page's start time, end time and URL, and Builder creates one empty instance to fill
 * in.
 */
package com.sankuai.eh.component.web.model;

/**
 * EHPage 中间数据承载类
 */
public class EHPageData {
    public long startTime;
    public long endTime;
    public String url;


    public static class Builder {
        public EHPageData pageData;

        public Builder() {
            pageData = new EHPageData();
        }
    }

}
