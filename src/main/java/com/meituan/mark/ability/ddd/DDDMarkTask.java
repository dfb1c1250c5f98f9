package com.meituan.mark.ability.ddd;

import android.app.Application;

import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.met.mercury.load.core.DDLoaderManager;

/**
 * Anchor task with priority -1 that hands the application and a loader environment to
 * DDLoaderManager.
 */
@MarkLaunchTask
public class DDDMarkTask extends MarkTask {
    @Override
    public final boolean isAnchor() {
        return true;
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final void execute(Application app) {
        DDLoaderManager.c(app, new DDDMarkTask$1());
    }
}
