/*
 * Registers the Huawei push channel with the shared Push registry during launch, synchronously.
 * HuaweiPushServiceMarkTask declares this task as its dependency.
 */
package com.meituan.mark.ability.push_huawei;

import android.app.Application;

import com.dianping.base.push.pushservice.Push;
import com.dianping.huaweipush.HuaweiPush;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class HuaweiPushMarkTask extends MarkTask {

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
            // Any exception from constructing or registering the channel is swallowed, so launch
            // continues without a Huawei channel.
            Push.registerChannel(new HuaweiPush());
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
