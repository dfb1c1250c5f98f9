// Stand-in for the Titans web container's debug-tool registry: no debug tool is installed, so there is no old debug adapter.
package com.sankuai.titans.debug.adapter;

import com.sankuai.titans.debug.adapter.old.IOldTitansDebug;

public class TitansDebugManager {
    public static IOldTitansDebug oldTitansDebug;

    public static IOldTitansDebug getOldTitansDebug() {
        return oldTitansDebug;
    }
}
