// Stands in for the Aurora launch scheduler's application-stage controller (stages -2 and -1).
package com.meituan.android.aurora;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AuroraAppController {
    final Application application;
    final Map<String, AuroraTask> launchTasks = new LinkedHashMap<>();
    final Map<String, AuroraTask> starterTasks = new LinkedHashMap<>();
    AuroraProject starterProject;
    boolean starterStarted;

    AuroraAppController(Application application) {
        this.application = application;
    }

    /** A graph of the stage's tasks, each after the tasks of the same stage it names; null when empty. */
    AuroraProject buildProject(Application application, int queueType, Map<String, AuroraTask> tasks) {
        if (tasks.isEmpty()) {
            return null;
        }
        AuroraProject.Builder builder = new AuroraProject.Builder("AuroraStage" + queueType);
        for (Map.Entry<String, AuroraTask> entry : tasks.entrySet()) {
            AuroraTask task = entry.getValue();
            builder.add(task);
            List<String> before = task.beforeTaskNames();
            if (before != null) {
                for (String name : before) {
                    AuroraTask dependency = tasks.get(name);
                    if (dependency != null && dependency != task) {
                        builder.dependOn(dependency);
                    }
                }
            }
        }
        tasks.clear();
        return builder.build();
    }

    void onProjectsBuilt() {
    }

    /** Runs the starter stage once; tasks added to it later get a graph of their own. */
    void onStarterStage() {
        AuroraProject project = starterProject;
        starterProject = null;
        if (project == null && !starterTasks.isEmpty()) {
            project = buildProject(application, -1, starterTasks);
        }
        if (project != null) {
            starterStarted = true;
            AuroraAnchorsRuntime.runProject(-1, project);
        }
    }
}
