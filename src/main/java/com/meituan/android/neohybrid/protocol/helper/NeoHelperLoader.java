/*
 * Returns the first NeoHelper registered under the key. A null or empty lookup gives null, so
 * callers must check.
 */
package com.meituan.android.neohybrid.protocol.helper;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public final class NeoHelperLoader {

    public static NeoHelper getNeoHelper(String str) {
        List list = ServiceLoader.getServiceInstances(NeoHelper.class, str, null);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return (NeoHelper) list.get(0);
    }
}
