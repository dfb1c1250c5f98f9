/*
 * Base for tasks that report themselves as async and not as anchors, with no prerequisite task
 * names; the superclass receives null and 0.
 */
package com.meituan.android.aurora;

import java.util.List;

public abstract class AuroraAsyncTask extends AuroraTask {

    @Override
    public final boolean isAnchors() {
        return false;
    }

    @Override
    public final boolean isAsyncTask() {
        return true;
    }

    @Override
    public final List<String> beforeTaskNames() {
        return null;
    }

    protected AuroraAsyncTask() {
        super(null, 0);
    }

}
