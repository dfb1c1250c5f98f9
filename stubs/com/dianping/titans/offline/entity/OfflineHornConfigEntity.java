// Stand-in for Titans offline's config list (remote config).
package com.dianping.titans.offline.entity;

import java.util.List;


public class OfflineHornConfigEntity {
    private boolean openPreDownload;
    private List<OfflineHornConfig> configList;

    public boolean isOpenPreDownload() {
        return openPreDownload;
    }

    public List<OfflineHornConfig> getConfigList() {
        return configList;
    }
}
