// Stands in for the IM SDK's CAT request-timing reporter (to the maker's server): records are logged only.
package com.sankuai.xm.monitor.cat;

import com.sankuai.xm.log.MLog;

public class CatMonitorManager {
    private static final CatMonitorManager INSTANCE = new CatMonitorManager();

    public static CatMonitorManager getInstance() {
        return INSTANCE;
    }

    public void reportCat(CATInfo catInfo) {
        if (catInfo != null) {
            MLog.info("cat", "%s code=%d %dms", catInfo.command, catInfo.code, catInfo.elapsedMillis);
        }
    }
}
