// Stand-in for the dynamic delivery SDK's cleanup records: what was removed and why, kept per business in local storage.
package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.DDResourceCleanData;
import com.meituan.met.mercury.load.report.DDReporter;

import java.io.File;
import java.util.List;

public class ResourceCleanupHelper {
    public static DDResourceCleanData createCleanData(DDResource resource, int strategy) {
        DDResourceCleanData data = new DDResourceCleanData();
        data.setResourceName(resource.getName());
        data.setResourceVersion(resource.getVersion());
        data.setCleanStrategy(strategy);
        data.setDelTimestamp(System.currentTimeMillis());
        return data;
    }

    public static DDResourceCleanData createFileCleanData(File file, int strategy, String business) {
        DDResourceCleanData data = new DDResourceCleanData();
        data.setResourceName(file.getName());
        data.setResourceVersion("");
        data.setCleanStrategy(strategy);
        data.setDelTimestamp(System.currentTimeMillis());
        return data;
    }

    /** Adds the records to the business's stored list. */
    public static synchronized void saveCleanData(String business, List<DDResourceCleanData> list) {
        String key = "resource_clean_data_" + business;
        StringBuilder sb = new StringBuilder(DDLoaderContext.getStorage().getString(key, ""));
        for (DDResourceCleanData data : list) {
            sb.append(data).append('\n');
        }
        DDLoaderContext.getStorage().setString(key, sb.toString());
    }

    public static void reportCleanData(String business, List<DDResourceCleanData> list) {
        for (DDResourceCleanData data : list) {
            java.util.Map<String, String> tags = new java.util.HashMap<>();
            tags.put("strategy", String.valueOf(data.getCleanStrategy()));
            DDReporter.getInstance().report(business, data.getResourceName(), data.getResourceVersion(), "DDDResourceClean", 0, tags);
        }
    }
}
