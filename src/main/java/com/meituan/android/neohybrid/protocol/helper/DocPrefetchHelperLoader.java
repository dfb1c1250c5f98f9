/*
 * Looks up the DocPrefetchHelper implementations registered under a key through the service
 * loader. It returns the first one, or null when ListUtils reports the list as empty.
 */
package com.meituan.android.neohybrid.protocol.helper;

import com.meituan.android.neohybrid.protocol.utils.ListUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public final class DocPrefetchHelperLoader {

    public static DocPrefetchHelper getDocPrefetchHelper(String str) {
        List serviceInstances = ServiceLoader.getServiceInstances(DocPrefetchHelper.class, str, null);
        if (ListUtils.isEmpty(serviceInstances)) {
            return null;
        }
        // When several helpers are registered, only the one at index 0 is used.
        return (DocPrefetchHelper) serviceInstances.get(0);
    }
}
