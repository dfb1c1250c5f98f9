/*
 * Routes startup tasks by an integer queue type and releases them as stages are announced.
 * dispatch files types -2 and -1 by task name into the app controller's launch and starter maps,
 * and type 5 into the secondary controller's map. Any other type either starts at once, if the
 * home controller has reached that stage, or waits in a pending list for that type. notifyStage
 * builds and runs the -2 project, starts the starter stage for -1, and hands every other stage to
 * the home controller.
 */
package com.meituan.android.aurora;

import android.app.Application;

import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Aurora {

    public volatile static Aurora instance;
    public final Application application;
    public final AuroraHomeController homeController;
    public final AuroraAppController appController;

    static {
        new HashMap<>();
    }

    public Aurora(Application application) {
        this.application = application;
        this.appController = new AuroraAppController(application);
        this.homeController = new AuroraHomeController();
    }

    /**
     * queueType is stored on the task before routing. The map puts are keyed by taskName, so a
     * second task with the same name replaces the first.
     */
    public final void dispatch(AuroraTask task, int queueType) {
        task.queueType = queueType;

        if (queueType == -2 || queueType == -1) {

            if (queueType == -2) {
                appController.launchTasks.put(task.taskName, task);
            } else {
                appController.starterTasks.put(task.taskName, task);
            }

        } else if (queueType == 5) {

            AuroraSecondaryController.taskMap.put(task.taskName, task);

        } else {
            // whether the home stage for this queue type has already been reached
            boolean stageReached = false;
            // Any type not listed here, such as 0 or 7, leaves stageReached false. Such a task
            // therefore goes into pendingTasks under that type.
            if (queueType == 1) {
                stageReached = homeController.stageOneReached;
            } else if (queueType == 4) {
                stageReached = homeController.stageFourReached;
            } else if (queueType == 2) {
                stageReached = homeController.stageTwoReached;
            } else if (queueType == 3) {
                stageReached = homeController.stageThreeReached;
            } else if (queueType == 6) {
                stageReached = homeController.stageSixReached;
            }
            if (stageReached) {
                // Reporting tasks run inline on the caller's thread. Async tasks go to the thread
                // pool. The rest run on the main thread, either directly or through a post.
                if (task.shouldReport()) {
                    task.run();
                } else if (task.isAsyncTask()){
                    AuroraAnchorsRuntime.threadPool.enqueue(task);
                } else if (AuroraUtils.isMainThread()) {
                    task.run();
                } else {
                    AuroraAnchorsRuntime.mainHandler.post(task);
                }
            } else {
                // 先不发出，放入等待队列中
                List list = (List) homeController.pendingTasks.get(queueType);
                if (list == null) {
                    ArrayList newList = new ArrayList<>();
                    newList.add(task);
                    homeController.pendingTasks.put(queueType, newList);
                } else if (!list.contains(task)) {
                    list.add(task);
                }
            }
        }
    }

    public final Aurora addTask(AuroraTask task, int queueType) {
        dispatch(task, queueType);
        return this;
    }

    public final Aurora addTaskForProcess(AuroraTask task, String processName, int queueType) {
        if (ProcessUtils.isProcess(this.application, processName)) {
            dispatch(task, queueType);
        }
        return this;
    }

    public final Aurora addTaskIfEnabled(AuroraTask task, int queueType) {
        // Dispatches only when running in the main process, whatever the method name suggests.
        if (ProcessUtils.isMainProcess(this.application)) {
            dispatch(task, queueType);
        }
        return this;
    }

    /**
     * For -2, both projects are built before onProjectsBuilt runs. Only the launch project runs
     * here, and only when buildProject returns non-null.
     */
    public final synchronized void notifyStage(int stage) {
        if (stage == -2) {
            AuroraProject project = appController.buildProject(appController.application, -2, appController.launchTasks);
            appController.starterProject = appController.buildProject(appController.application, -1, appController.starterTasks);
            appController.onProjectsBuilt();
            if (project != null) {
                AuroraAnchorsRuntime.runProject(-2, project);
            }
        } else if (stage == -1) {
            appController.onStarterStage();
        } else {
            homeController.notifyStage(stage);
        }
    }

    public interface StackTracer {
        String getAllThreadStackTrace();
    }
}
