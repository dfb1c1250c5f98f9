/*
 * Request parameters for creating a nested page view: which child page and URL to load, optional
 * injected data and its format, tap handling and height bounds.
 */
package com.meituan.msi.container.nested.component.api;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

import java.util.Map;

/**
 * Annotations on each field declare its checks: type and url are required, and pageDataType is
 * limited to text or json.
 */
@MsiSupport
public class MSIPageViewParam {
    /**
     * 子页面标识
     */
    @MsiParamChecker(required = true)
    public String type;

    /**
     * url
     */
    @MsiParamChecker(required = true)
    public String url;

    /**
     * 拓展参数
     */
    public Map<String, Object> extra;
    /**
     * 注入的数据
     */
    public String pageData;

    /**
     * page data type
     */
    @MsiParamChecker(in = {"text", "json"})
    public String pageDataType;

    /**
     * 是否开启点击事件
     */
    public boolean enableTap;

    /**
     * PageView自适应高度
     */
    public boolean autoHeight;

    /**
     * PageView最大高度
     */
    public int maxHeight;

    /**
     * PageView最小高度
     */
    public int minHeight;

    /**
     * Unlike type and url, this field has no required check.
     */
    public String dataId;
}
