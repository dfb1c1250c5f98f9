/*
 * Wraps a parameter map for preloading a nested child page; the class itself only stores the map.
 */
package com.meituan.msi.container.nested.bean;

import java.util.Map;

public class MSINestedPreloadChildPageParam {
    public final Map<String, Object> params;

    public MSINestedPreloadChildPageParam(Map<String, Object> params) {
        this.params = params;
    }
}
