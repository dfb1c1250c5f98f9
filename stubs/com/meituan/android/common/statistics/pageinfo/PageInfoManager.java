// Stand-in for the statistics SDK's page registry: one PageInfo per page key, the last added is current.
package com.meituan.android.common.statistics.pageinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageInfoManager {
    static final PageInfoManager INSTANCE = new PageInfoManager();
    final Map<String, PageInfo> pages = new ConcurrentHashMap<>();
    volatile String currentKey;

    public static PageInfoManager getInstance() {
        return INSTANCE;
    }

    public PageInfo getPageInfo(String pageInfoKey) {
        return pageInfoKey == null ? null : pages.get(pageInfoKey);
    }

    public PageInfo getCurrentPageInfo() {
        return getPageInfo(currentKey);
    }

    /** Registers page IDENTIFY under INSTANCEID (its page key) and makes it current. */
    public void addPageInfo(String identify, String instanceId) {
        if (instanceId == null) {
            return;
        }
        PageInfo info = pages.get(instanceId);
        if (info == null) {
            info = new PageInfo();
            pages.put(instanceId, info);
        }
        if (identify != null) {
            info.setCid(identify);
        }
        currentKey = instanceId;
    }
}
