/*
 * Keeps a weak link to a React root view and reads the stored "fsp_dev_enable" flag into a static
 * field; isFspEnabled reports that flag only outside production mode.
 */
package com.meituan.android.mrn.monitor.fsp;

import android.content.Context;
import android.graphics.Rect;

import com.facebook.react.ReactRootView;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.debug.Environments;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class FspDevHelper {
    /**
     * Static, so each helper built with a non-null view overwrites it for every instance, and a
     * failed read sets it to false.
     */
    public static boolean fspDevEnabled = false;

    public final LinkedHashMap fspPageInfos = new LinkedHashMap();

    public final LinkedHashMap fspBundleInfos = new LinkedHashMap();

    public WeakReference<ReactRootView> rootViewRef;
    public long startTime;

    public FspDevHelper(ReactRootView rootView) {
        // A null view leaves rootViewRef null and the shared flag unchanged.
        if (rootView == null) {
            return;
        }
        rootViewRef = new WeakReference<>(rootView);
        Context context = rootView.getContext();
        boolean devEnable = false;
        try {
            devEnable = MRNCIPStorageCenter.getBoolean2(context, "fsp_dev_enable");
        } catch (Exception e) {
            // ignore
        }
        fspDevEnabled = devEnable;
    }

    public static class ExtraInfo {
        public long firstPaintTime;
        public long fspTime;
        public Rect bounds;
    }

    public final boolean isFspEnabled() {
        return fspDevEnabled && !Environments.productionMode;
    }
}
