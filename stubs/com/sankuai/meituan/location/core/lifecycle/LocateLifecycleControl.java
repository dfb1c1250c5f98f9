// Stands in for the location core's app lifecycle watch: joins the locate SDK's lifecycle control and bus, which
// follow the host's activities.
package com.sankuai.meituan.location.core.lifecycle;

import com.meituan.android.common.locate.lifecycle.LocateBus;
import com.meituan.android.common.locate.lifecycle.LocateLifecycleControl2;

public final class LocateLifecycleControl {
    private static final LocateLifecycleControl INSTANCE = new LocateLifecycleControl();

    public static LocateLifecycleControl getInstance() {
        return INSTANCE;
    }

    public void init() {
        LocateLifecycleControl2.getInstance().register();
    }

    public static boolean isBackground() {
        return !LocateBus.inForeground;
    }
}
