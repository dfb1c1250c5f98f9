/*
 * Starts the Huawei push service at launch and declares HuaweiPushMarkTask, which registers the
 * Huawei channel, as its single dependency.
 */
package com.meituan.mark.ability.push_huawei;

import android.app.Application;

import com.dianping.huaweipush.HuaweiPush;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class HuaweiPushServiceMarkTask extends MarkTask {

    @Override
    public List<Class<? extends MarkTask>> getDependencies() {
        return Collections.singletonList(HuaweiPushMarkTask.class);
    }

    @Override
    public void execute(Application application) {
        // Unlike HuaweiPushMarkTask, this call has no try/catch, so a failure here propagates to
        // whatever runs this task.
        com.dianping.huaweipush.HuaweiPush.startHuaweiPushService(application);
    }

    @Override
    public int getPriority() {
        return -1;
    }
}
