// Stands in for Shark's host categories, from NetMonitorConfig's host lists: 2 image, 3 file, 4 config, 0 kept out of API measurements, 1 every other (API) host.
package com.dianping.nvnetwork.shark.monitor.util;

import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;

public final class CategoryUtil {
    private CategoryUtil() {
    }

    public static int getCategory(String host) {
        NetMonitorConfig config = NetMonitorConfig.getInstance();
        if (host == null) {
            return 0;
        }
        if (config.imgHostList.contains(host)) {
            return 2;
        }
        if (config.fileHostList.contains(host)) {
            return 3;
        }
        if (config.confHostList.contains(host)) {
            return 4;
        }
        return config.apiHostBlackList.contains(host) ? 0 : 1;
    }
}
