/*
 * Launch task for the "push" process, declared non-async, that runs only PushInitManager.initPush
 * on the shared instance. It does not start the push service or register lifecycle listeners.
 */
package com.meituan.mark.ability.push;

import android.app.Application;

import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class PushMarkTask extends MarkTask {

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public boolean isMultiProcess() {
        return true;
    }

    @Override
    public String[] getProcessNames() {
        return new String[] {"push"};
    }

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void execute(Application application) {
        PushInitManager.getInstance(application).initPush();
    }
}
