// Stands in for the Aurora launch scheduler's task graph: a start and a finish node around its tasks.
package com.meituan.android.aurora;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class AuroraProject extends AuroraTask {
    public final AuroraTask startTask;
    public final AuroraTask finishTask;

    AuroraProject(String name) {
        super(name, 0);
        startTask = new Node(name + "_start");
        finishTask = new Node(name + "_finish");
    }

    /** Runs the graph: the start node first, then each task once its predecessors are done. */
    public void start() {
        startTask.schedule();
    }

    @Override
    public boolean isAnchors() {
        return false;
    }

    @Override
    public boolean isAsyncTask() {
        return false;
    }

    @Override
    public List<String> beforeTaskNames() {
        return null;
    }

    @Override
    public void execute(Application application) {
        start();
    }

    static final class Node extends AuroraTask {
        Node(String name) {
            super(name, Integer.MAX_VALUE);
        }

        @Override
        public boolean isAnchors() {
            return false;
        }

        @Override
        public boolean isAsyncTask() {
            return false;
        }

        @Override
        public List<String> beforeTaskNames() {
            return null;
        }

        @Override
        public boolean shouldReport() {
            return true;
        }

        @Override
        public void execute(Application application) {
        }
    }

    public static class Builder {
        final AuroraProject project;
        final List<AuroraTask> tasks = new ArrayList<>();
        AuroraTask current;

        public Builder(String name) {
            project = new AuroraProject(name);
        }

        /** Adds a task that starts after the project's start node. */
        public Builder add(AuroraTask task) {
            current = task;
            if (!tasks.contains(task)) {
                tasks.add(task);
                task.addPredecessor(project.startTask);
            }
            return this;
        }

        /** The task added last waits for dependency. */
        public Builder dependOn(AuroraTask dependency) {
            if (current != null && dependency != null && dependency != current) {
                current.addPredecessor(dependency);
                current.removeDependency(project.startTask);
                if (!tasks.contains(dependency)) {
                    tasks.add(dependency);
                    dependency.addPredecessor(project.startTask);
                }
            }
            return this;
        }

        public AuroraProject build() {
            for (AuroraTask task : tasks) {
                if (task.successors.isEmpty()) {
                    task.addSuccessor(project.finishTask);
                }
            }
            if (tasks.isEmpty()) {
                project.finishTask.addPredecessor(project.startTask);
            }
            return project;
        }
    }
}
