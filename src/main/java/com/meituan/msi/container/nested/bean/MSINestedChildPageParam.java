/*
 * Holds the extra parameter map from a page-view request, which is passed to a child-page provider
 * when a nested child page is created or updated.
 */
package com.meituan.msi.container.nested.bean;

import androidx.annotation.RestrictTo;

import java.util.Map;

public class MSINestedChildPageParam {

    public final Map<String, Object> params;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public MSINestedChildPageParam(Map<String, Object> params) {
        this.params = params;
    }

}
