// Stands in for the Aurora launch scheduler's runtime: runs ready tasks by priority, main-thread ones
// on the main thread and async ones on a pool.
package com.meituan.android.aurora;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.android.jarvis.Jarvis;

import java.util.Comparator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;

final class AuroraAnchorsRuntime {
    static final Comparator<AuroraTask> comparator = new Comparator<AuroraTask>() {
        @Override
        public int compare(AuroraTask a, AuroraTask b) {
            return AuroraUtils.compareTasks(a, b);
        }
    };
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    static final Handler handler = mainHandler;
    /** Per queue type, the names of the anchor tasks not yet finished. */
    static final Map<Integer, ConcurrentLinkedQueue<String>> runningTasks = new ConcurrentHashMap<>();
    static final ThreadPool threadPool = new ThreadPool();
    static final PriorityQueue<AuroraTask> mainQueue = new PriorityQueue<>(16, comparator);
    static boolean draining;

    private AuroraAnchorsRuntime() {
    }

    static final class ThreadPool {
        final ExecutorService executor = Jarvis.newCachedThreadPool("aurora-async");

        void enqueue(AuroraTask task) {
            executor.execute(task);
        }
    }

    /** Runs a ready task: async ones on the pool, the others on the main thread in priority order. */
    static void enqueue(final AuroraTask task) {
        if (task.isAsyncTask()) {
            threadPool.enqueue(task);
        } else if (AuroraUtils.isMainThread()) {
            mainQueue.add(task);
            drain();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    enqueue(task);
                }
            });
        }
    }

    static void drain() {
        if (draining) {
            return;
        }
        draining = true;
        try {
            AuroraTask next;
            while ((next = mainQueue.poll()) != null) {
                next.run();
            }
        } finally {
            draining = false;
        }
    }

    static void runProject(int queueType, AuroraProject project) {
        ConcurrentLinkedQueue<String> names = runningTasks.get(queueType == -2 ? -1 : queueType);
        if (names == null) {
            names = new ConcurrentLinkedQueue<>();
            runningTasks.put(queueType == -2 ? -1 : queueType, names);
        }
        for (AuroraTask task : project.startTask.successors) {
            if (task.isAnchors()) {
                names.add(task.taskName);
            }
        }
        if (AuroraUtils.isMainThread()) {
            project.start();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    project.start();
                }
            });
        }
    }
}
