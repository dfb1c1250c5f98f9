// Stands in for the Mark launch framework's resource provider, found through ServiceLoader by key.
package com.meituan.mark.baseline;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

public abstract class MarkResource {
    public abstract Object getValue();

    /** The value of the MarkResource registered under key, or null when none is. */
    public static Object loadResource(String key) {
        try {
            List<MarkResource> resources = ServiceLoader.getServiceInstances(MarkResource.class, key);
            if (resources != null) {
                for (MarkResource resource : resources) {
                    if (resource != null) {
                        return resource.getValue();
                    }
                }
            }
        } catch (Throwable t) {
            ServiceLoader.reportError(t);
        }
        return null;
    }
}
