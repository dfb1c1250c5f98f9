/*
 * Builds basic page timing info from a parameter map. It derives a start timestamp, an end
 * timestamp offset from it, the tech-stack type, and a page name whose source key depends on that
 * type. All parsing happens in the constructor, and the fields stay public and mutable afterwards.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * [时效]基本页面信息.
 */
public class FFPPageInfo {

    /**
     * 页面名称.
     */
    public String pageName;
    /**
     * 页面挂载时间戳.
     */
    public long startTs;
    /**
     * Set to startTs plus the offset passed to the constructor.
     */
    public long endTs;
    /**
     * 页面技术栈.
     */
    public String pageType;
    /**
     * 当前页面参数.
     */
    public Map<String, Object> params;

    /**
     * params must be non-null. When params is not empty, it must also be a HashMap, because every
     * lookup casts to that type. An empty map leaves every field at its default, so params stays
     * null and both timestamps stay 0.
     */
    public FFPPageInfo(Map<String, Object> params, long offset) {
        if (!params.isEmpty()) {
            // 解析页面基础信息

            Object startTs = ((HashMap)params).get("ffpStartTS");
            // Only a boxed Long is accepted. An Integer or a missing value leaves startTs at 0, so
            // endTs equals the offset. Example: ffpStartTS 1000L with an offset of 250 gives an
            // endTs of 1250.
            if (startTs instanceof Long) {
                this.startTs = ((Long) startTs);
            }
            this.endTs = this.startTs + offset;

            Object pageType = ((HashMap)params).get("tType");
            if (pageType instanceof String) {
                this.pageType = ((String) pageType);
                Object pageName;
                // An unknown type leaves pageName null. Example for mmp: mmp_appid "a1" and
                // pagePath "pages/home" give pageName "a1/pages/home".
                switch (this.pageType) {
                    case "mmp":
                        // pageName = appId + pagePath
                        Object appId = ((HashMap)params).get("mmp_appid");
                        pageName = ((HashMap)params).get("pagePath");
                        if(appId instanceof String && pageName instanceof String) {
                            this.pageName = appId + "/" + pageName;
                        }
                        break;
                    case "msc":
                        // pageName = appId + pagePath
                        appId = ((HashMap)params).get("mscAppId");
                        pageName = ((HashMap)params).get("pagePath");
                        if (appId instanceof String && pageName instanceof String) {
                            this.pageName = appId + "/" + pageName;
                        }
                        break;
                    case "mrn":
                    // mrn falls through and shares the knb branch, so both read pagePath.
                    case "knb":
                        // pageName = pagePath
                        pageName = ((HashMap)params).get("pagePath");
                        if (pageName instanceof String) {
                            this.pageName = ((String) pageName);
                        }
                        break;
                    case "native":
                        // pageName = nPage
                        pageName = ((HashMap)params).get("nPage");
                        if (pageName instanceof String) {
                            this.pageName = ((String) pageName);
                        }
                        break;
                }
            }
            // 添加不可变页面参数
            this.params = Collections.unmodifiableMap(params);
        }
    }

    @NonNull
    @Override
    public final String toString() {
        return "{"
                + "pageName:" + pageName
                + ", pageType:" + pageType
                + ", startTime:" + startTs
                + ", endTime:" + endTs
                + "}";
    }

}
