// Stands in for the Aurora launch scheduler's home-page stages (1 to 6): tasks wait until their stage is reached;
// the home page (stage 2) also lets the secondary (stage 5) tasks run.
package com.meituan.android.aurora;

import android.util.SparseArray;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AuroraHomeController {
    volatile boolean stageOneReached;
    volatile boolean stageTwoReached;
    volatile boolean stageThreeReached;
    volatile boolean stageFourReached;
    volatile boolean stageSixReached;
    final SparseArray<List<AuroraTask>> pendingTasks = new SparseArray<>();

    void notifyStage(int stage) {
        if (stage == 1) {
            stageOneReached = true;
        } else if (stage == 2) {
            if (!stageTwoReached) {
                AuroraSecondaryController.runLater();
            }
            stageTwoReached = true;
        } else if (stage == 3) {
            stageThreeReached = true;
        } else if (stage == 4) {
            stageFourReached = true;
        } else if (stage == 6) {
            stageSixReached = true;
        }
        List<AuroraTask> waiting = pendingTasks.get(stage);
        pendingTasks.remove(stage);
        if (waiting == null || waiting.isEmpty()) {
            return;
        }
        Map<String, AuroraTask> tasks = new LinkedHashMap<>();
        for (AuroraTask task : waiting) {
            tasks.put(task.taskName, task);
        }
        AuroraProject project = Aurora.instance.appController.buildProject(Aurora.instance.application, stage, tasks);
        if (project != null) {
            AuroraAnchorsRuntime.runProject(stage, project);
        }
    }
}
