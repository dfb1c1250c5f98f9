/*
 * Base for tasks that always report anchors mode, run synchronously and list no before-task names;
 * their priority 0 becomes 1 in AuroraTask.
 */
package com.meituan.android.aurora;

import java.util.List;

public abstract class AuroraUITask extends AuroraTask {

    public AuroraUITask(String taskName) {
        super(taskName, 0);
    }

    @Override
    public final boolean isAnchors() {
        return true;
    }

    @Override
    public final List<String> beforeTaskNames() {
        return null;
    }

    @Override
    public final boolean isAsyncTask() {
        return false;
    }
}
