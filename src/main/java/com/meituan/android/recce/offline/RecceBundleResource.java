/*
 * Pairs a bundle name with a parameter map; the constructor stores the given map reference as it
 * is.
 */
package com.meituan.android.recce.offline;

import java.util.Map;

public class RecceBundleResource {

    public final String name;

    public final Map<String, Object> params;

    public RecceBundleResource(String name, Map params) {
        this.name = name;
        this.params = params;
    }
}
