/*
 * Calls MTReactLauncher.a with the application from a task that is synchronous, an anchor and
 * priority -1. MRNSetupMarkTask is its only declared dependency.
 */
package com.meituan.mark.ability.mrn;

import android.app.Application;

import com.meituan.android.mrn.engine.MTReactLauncher;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class MRNInitMarkTask extends MarkTask {
    @Override
    public final boolean isAsync() {
        return false;
    }

    @Override
    public final boolean isAnchor() {
        return true;
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final List<Class<? extends MarkTask>> getDependencies() {
        // MRNSetupMarkTask fills in the strategy manager's app provider and city control.
        return Collections.unmodifiableList(Arrays.<Class<? extends MarkTask>>asList(
            MRNSetupMarkTask.class
        ));
    }

    @Override
    public final void execute(Application application) {
        MTReactLauncher.a(application);
    }
}
