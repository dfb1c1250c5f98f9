// Stand-in for the dynamic delivery SDK's metrics reporter (reports go to the maker's servers): nothing is sent.
package com.meituan.met.mercury.load.report;

import com.meituan.met.mercury.load.core.DDResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DDReporter {
    private static final DDReporter INSTANCE = new DDReporter();

    public static DDReporter getInstance() {
        return INSTANCE;
    }

    /** Adds the extra params to the tags (the tags win on a clash) and returns the tags. */
    public static Map<String, String> b(Map<String, String> tags, Map<String, String> extra) {
        if (tags == null) {
            tags = new HashMap<>();
        }
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                if (!tags.containsKey(e.getKey())) {
                    tags.put(e.getKey(), e.getValue());
                }
            }
        }
        return tags;
    }

    /** Reports go to the maker's servers, which are not served: nothing is sent. */
    public void report(String business, String name, String version, String type, long value, Map<String, ?> tags) {
    }

    public void reportResource(DDResource resource, String type, long value, Map<String, ?> tags) {
        report(resource.getBusiness(), resource.getName(), resource.getVersion(), type, value, tags);
    }

    public static void reportDeletedResources(String business, List<?> deleted) {
        for (Object resource : new ArrayList<>(deleted)) {
            if (resource instanceof DDResource) {
                getInstance().reportResource((DDResource) resource, "DDDResourceDel", 0, null);
            }
        }
    }
}
