// Stands in for the Aurora launch scheduler's task contract.
package com.meituan.android.aurora;

import android.app.Application;

import java.util.List;

public interface IAuroraTask {
    /** Anchor tasks run on the main thread, ahead of the first screen. */
    boolean isAnchors();

    boolean isAsyncTask();

    /** Names of the tasks of the same stage that must finish first. */
    List<String> beforeTaskNames();

    void execute(Application application);
}
