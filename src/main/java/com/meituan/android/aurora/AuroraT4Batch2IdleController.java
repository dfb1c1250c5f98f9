/*
 * Runs a batch of tasks on the calling thread's message queue during idle time, one dependency
 * slice per idle pass. scheduleTasks stores the map in the static pendingTasks and registers one
 * IdleHandler. On a pass where the static project is absent or has nothing left after its start
 * task, the handler builds a project from every pending task and empties the map. Each pass then
 * moves the first task after that project's start, with the tasks linking it back to the start and
 * forward to the finish, into a small project and starts it. The handler stays registered while
 * the big project's start still has successors.
 */
package com.meituan.android.aurora;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class AuroraT4Batch2IdleController {
    /**
     * Set to null by the handler whenever it returns false, since the queue then drops it.
     */
    public static MessageQueue.IdleHandler idleHandler;
    /**
     * Same map object the caller passed in, so clearing it below also empties the caller's map.
     */
    public static Map<String, AuroraTask> pendingTasks = null;

    /**
     * Kept across idle passes until its start task has no successors left, then replaced by a new
     * batch or set to null.
     */
    public static AuroraProject project;

    public AuroraT4Batch2IdleController() {

    }

    /**
     * Runs the given tasks batch by batch while the main looper is idle.
     */
    public static void scheduleTasks(Map<String, AuroraTask> tasks) {

        // A null or empty map registers no idle handler at all.
        if (tasks == null || tasks.size() == 0) {
            return;
        }

        pendingTasks = tasks;

        idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                final boolean isPreviousSectionTaskFinish;

                // project == null, if first run this runnable
                if (null == project || (null == project.startTask.successors || project.startTask.successors.isEmpty())
                ) {
                    isPreviousSectionTaskFinish = true;
                } else {
                    isPreviousSectionTaskFinish = false;
                }

                if (isPreviousSectionTaskFinish) {
                    AuroraProject.Builder builder;

                    // combine now spare tasks
                    if (null != pendingTasks && pendingTasks.size() > 0) {
                        builder = new AuroraProject.Builder("T4BatchAll");

                        // Null task values are skipped; a beforeTaskNames entry naming the task
                        // itself throws, and names absent from pendingTasks add no dependency, so
                        // links outside this batch are ignored.
                        for (String key : pendingTasks.keySet()) {
                            AuroraTask task = pendingTasks.get(key);
                            if (null == task) {
                                continue;
                            }

                            builder.add(task);

                            if (task.beforeTaskNames() != null && task.beforeTaskNames().size() > 0) {
                                for (String taskName : task.beforeTaskNames()) {
                                    if (taskName.equals(key)) {
                                        throw new RuntimeException(taskName + " has itself as a depend task.");
                                    } else if (pendingTasks.get(taskName) != null) {
                                        builder.dependOn(pendingTasks.get(taskName));
                                    }
                                }
                            }
                        }

                        pendingTasks.clear();

                        project = builder.build();
                    } else {
                        // With nothing pending the handler has no work, so the branch below
                        // unregisters it.
                        project = null;
                    }
                }

                if (null != project) {
                    // Live list of the big project's start successors; what remains in it after
                    // the detaching below decides whether the handler stays.
                    List<AuroraTask> successors = project.startTask.successors;

                    // only the first waiting task is run in this idle pass
                    Set<AuroraTask> taskSet = new HashSet<AuroraTask>(1);
                    // Only the first waiting task seeds this pass, so each idle pass runs one
                    // slice of the graph.
                    taskSet.add(successors.get(0));

                    final AuroraProject xp;
                    if (!taskSet.isEmpty()) {
                        // create first relative project to run
                        AuroraProject.Builder pb = new AuroraProject.Builder("T4Batch2Idle");
                        xp = pb.build();
                        // Disconnects the new project's start from its finish so the two are
                        // joined only through the tasks attached below.
                        xp.finishTask.removeDependency(xp.startTask);

                        // find tasks with no backward relative task
                        final List<AuroraTask> toFind = new ArrayList<>(taskSet);
                        int size = toFind.size();
                        final Set<AuroraTask> taskList = new HashSet<>();
                        final AuroraTask xTail = project.startTask;
                        final AuroraTask xHead = project.finishTask;

                        // size is refreshed as predecessors are appended, so the loop walks back
                        // breadth-first until it meets tasks directly after the big project's
                        // start, which are detached from it and hung off xp's start. Example: A
                        // waits on B and B follows the start, so toFind grows from [A] to [A, B]
                        // and only B is moved.
                        for (int i = 0; i < size; i++) {
                            AuroraTask task = toFind.get(i);
                            final Set<AuroraTask> preSet = task.predecessors;
                            if (preSet.contains(xTail)) {
                                task.removeDependency(xTail);
                                xp.startTask.addSuccessor(task);
                                taskList.add(task);
                            } else {
                                final Iterator<AuroraTask> it = preSet.iterator();
                                while (it.hasNext()) {
                                    final AuroraTask toAdd = it.next();
                                    if (!toFind.contains(toAdd)) {
                                        toFind.add(toAdd);
                                        size = toFind.size();
                                    }
                                }
                            }
                        }

                        // find tasks with no forward relative task
                        final List<AuroraTask> forward = new ArrayList<>(taskList);
                        size = forward.size();
                        // Forward walk from the moved tasks: a task that feeds the big project's
                        // finish is unhooked from it and feeds xp's finish instead, so xp ends
                        // with that chain. In the example B leads to A, and A, if it precedes the
                        // finish, is linked to xp.finishTask.
                        for (int i = 0; i < size; i++) {
                            AuroraTask task = forward.get(i);
                            final List<AuroraTask> nextList = task.successors;
                            if (nextList.contains(xHead)) {
                                xHead.removeDependency(task);
                                task.addSuccessor(xp.finishTask);
                            } else {
                                Iterator<AuroraTask> it = nextList.iterator();
                                while (it.hasNext()) {
                                    final AuroraTask toAdd = it.next();
                                    if (!forward.contains(toAdd)) {
                                        forward.add(toAdd);
                                        size = forward.size();
                                    }
                                }
                            }
                        }
                    } else {
                        xp = null;
                    }

                    AuroraUtils.checkMainThread();

                    if (null == xp) {
                        throw new RuntimeException("can no run a task that was null !");
                    }

                    xp.start();

                    if (successors.isEmpty()) {
                        idleHandler = null;
                    }

                    // Returning true keeps the IdleHandler queued for the next idle pass; false
                    // lets the queue remove it.
                    return !successors.isEmpty();
                } else {
                    // No project to run, so the handler asks to be removed.
                    idleHandler = null;
                    return false;
                }
            }
        };

        // Looper.myQueue() binds the handler to the calling thread, which must already have a
        // looper.
        Looper.myQueue().addIdleHandler(idleHandler);
    }
}
