/*
 * Initialises the Jarvis library in every process at launch, passing null to Jarvis.init, with
 * priority -2 and order 100000.
 */
package com.meituan.mark.ability.jarvis;

import android.app.Application;

import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;
import com.sankuai.android.jarvis.Jarvis;

@MarkLaunchTask
public class JarvisMarkTask extends MarkTask {
    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public boolean isMultiProcess() {
        return true;
    }

    @Override
    public int getPriority() {
        return -2;
    }

    @Override
    public int getOrder() {
        // The largest order among these tasks; ImageMarkTask uses 1950.
        return 100000;
    }

    @Override
    public void execute(Application application) {
        Jarvis.init(null);
    }
}
