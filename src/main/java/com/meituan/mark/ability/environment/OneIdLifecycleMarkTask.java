/*
 * Registers OneIdHandler's activity lifecycle callback on the application, passing false as the
 * flag. The task reports isAnchor true and isAsync false, and execute does nothing besides this
 * registration.
 */
package com.meituan.mark.ability.environment;

import android.app.Application;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class OneIdLifecycleMarkTask extends MarkTask {
    @Override
    public final boolean isAnchor() {
        return true;
    }

    @Override
    public final boolean isAsync() {
        return false;
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final void execute(Application application) {
        OneIdHandler.getInstance(application).registerActivityLifecycleCallback(application, false);
    }
}
