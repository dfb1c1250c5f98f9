/*
 * Runs AppUtil.initDeviceInfo on the application at launch; the task reports itself as an anchor
 * with priority 2 and holds no other logic.
 */
package com.meituan.mark.ability.environment;

import android.app.Application;

import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

/**
 * 设备信息
 */
@MarkLaunchTask
public class DeviceInfoMarkTask extends MarkTask {
    @Override
    public final boolean isAnchor() {
        return true;
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final void execute(Application application) {
        AppUtil.initDeviceInfo(application);
    }
}
