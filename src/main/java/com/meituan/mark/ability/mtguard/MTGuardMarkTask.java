/*
 * Launch task that initializes MTGuard with the application and is marked multi-process with
 * priority -2; NetworkMarkTask lists it as a dependency, so the network task waits on it.
 */
package com.meituan.mark.ability.mtguard;

import android.app.Application;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class MTGuardMarkTask extends MarkTask {

    @Override
    public void execute(Application application) {
        MTGuard.init(application);
    }

    @Override
    public boolean isMultiProcess() {
        return true;
    }

    @Override
    public int getPriority() {
        return -2;
    }

}
