/*
 * Registers the Honor push channel with the shared Push registry during launch. It then copies
 * whether this device supports Honor push into the static HuaweiPush.honorSupported flag. The task
 * runs synchronously, and HonorPushServiceMarkTask declares it as its dependency.
 */
package com.meituan.mark.ability.push_honor;

import android.app.Application;

import com.dianping.base.push.pushservice.Push;
import com.dianping.honorpush.HonorPush;
import com.dianping.huaweipush.HuaweiPush;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class HonorPushMarkTask extends MarkTask {

    @Override
    public int getOrder() {
        return 1001;
    }

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public void execute(Application application) {
        try {
            Push.registerChannel(new com.dianping.honorpush.HonorPush());
            // This line runs only if registration did not throw, so a failed registration leaves
            // honorSupported at whatever value it already had.
            HuaweiPush.honorSupported = com.dianping.honorpush.HonorPush.isSupported(application);
        } catch (Exception e) {
            // registration failures are ignored
        }
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public int getPriority() {
        return -1;
    }
}
