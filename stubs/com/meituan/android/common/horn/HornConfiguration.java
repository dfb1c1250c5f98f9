// Stands in for the Horn remote-config SDK's global configuration, overridden by the host app.
package com.meituan.android.common.horn;

import com.meituan.android.common.horn.extra.lifecycle.DefaultLifecycleService;
import com.meituan.android.common.horn.extra.lifecycle.ILifecycleService;
import com.meituan.android.common.horn.extra.monitor.IHornMonitorService;
import com.meituan.android.common.horn.extra.sharkpush.ISharkPushService;
import com.meituan.android.common.horn.extra.sync.ISyncService;
import com.meituan.android.common.horn.extra.uuid.IUUIDService;

public class HornConfiguration {
    public int getDeviceLevel() {
        return 0;
    }

    public IHornMonitorService getMonitorService() {
        return null;
    }

    public IUUIDService getUUIDService() {
        return null;
    }

    public ISharkPushService getSharkPushService() {
        return null;
    }

    public ISyncService getSyncService() {
        return null;
    }

    public ILifecycleService lifecycleService() {
        return new DefaultLifecycleService();
    }

    public int launchDelayOffset() {
        return 0;
    }
}
