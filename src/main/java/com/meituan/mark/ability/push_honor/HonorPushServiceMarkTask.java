/*
 * Starts the Honor push service at launch and declares HonorPushMarkTask, which registers the
 * Honor channel, as its single dependency.
 */
package com.meituan.mark.ability.push_honor;

import android.app.Application;

import com.dianping.honorpush.HonorPush;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class HonorPushServiceMarkTask extends MarkTask {

    @Override
    public List<Class<? extends MarkTask>> getDependencies() {
        return Collections.singletonList(HonorPushMarkTask.class);
    }

    @Override
    public void execute(Application application) {
        // Unlike the registering task, this call has no try/catch, so an exception here propagates
        // out of execute.
        com.dianping.honorpush.HonorPush.startHonorPushService(application);
    }

    @Override
    public int getPriority() {
        return -1;
    }
}
