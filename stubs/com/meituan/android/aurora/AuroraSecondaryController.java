// Stands in for the Aurora launch scheduler's secondary (stage 5) task table: once the home page is
// reached, its tasks run as one graph after the main thread's pending work.
package com.meituan.android.aurora;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class AuroraSecondaryController {
    static final Map<String, AuroraTask> taskMap = new ConcurrentHashMap<>();

    private AuroraSecondaryController() {
    }

    /** Called when the home page is reached. */
    static void runLater() {
        AuroraAnchorsRuntime.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, AuroraTask> tasks = new LinkedHashMap<>(taskMap);
                taskMap.keySet().removeAll(tasks.keySet());
                AuroraProject project = Aurora.instance.appController.buildProject(Aurora.instance.application, 5, tasks);
                if (project != null) {
                    AuroraAnchorsRuntime.runProject(5, project);
                }
            }
        });
    }
}
