/*
 * Handles one sub-bundle load, with bundleName, back and adapter set by its creator before the
 * load runs. On success it puts the bundle url and version into a MachMap. On failure it sends the
 * cache error message to back, queries the bundle version and reports the exception through
 * MPUtil.
 */
package com.sankuai.waimai.machpro.list;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.monitor.MPMonitorManager;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.util.Objects;

class MPListSubBundleLoadCallback implements MachBundleManager.LoadCallback {

    public String bundleName;
    public MPJSCallBack back;
    public MPListSubBundleAdapter adapter;

    @Override
    public final void onSuccess(@NonNull MPBundle bundle) {
        // Finish time in milliseconds, stamped on entry.
        long end = System.currentTimeMillis();
        MachMap map = new MachMap();
        // The bundleName key takes the loaded bundle's url, not the bundleName field.
        map.put("bundleName", bundle.url);
        map.put("bundleVersion", bundle.version);
        Objects.requireNonNull(adapter);
        throw null;
    }

    @Override
    public final void onFailure(@NonNull CacheException e) {
        // The caller is told of the failure before reporting starts; when back is null, only
        // reporting happens.
        if (back != null) {
            MachMap backInfo = new MachMap();
            backInfo.put("errorMsg", e.getErrorMsg());
            back.invoke(backInfo);
        }
        MachBundleManager.getInstance().getBundleVersion(bundleName);
        MPMonitorManager.getInstance();
        MPUtil.reportException(e);
        Objects.requireNonNull(adapter);
        throw null;
    }
}
