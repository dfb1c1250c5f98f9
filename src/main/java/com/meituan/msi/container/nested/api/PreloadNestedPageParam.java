/*
 * Request for preloadNestedPage. type, the only required field, names the child page type to
 * preload, and extra is handed to the preload as its data.
 */
package com.meituan.msi.container.nested.api;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.util.NestedPagePreloadHornConfig;

import java.util.List;
import java.util.Map;

@MsiSupport
public class PreloadNestedPageParam {
    @MsiParamChecker(required = true)
    public String type;
    public String step;
    public Map<String, Object> extra;
    public List<NestedPagePreloadHornConfig.SubBundleData> subBundleList;
}
