/*
 * Runs one unit of startup work inside a dependency graph. addSuccessor and addPredecessor link
 * tasks in both directions. schedule moves a task from status 0 to 1 once and hands it to
 * AuroraAnchorsRuntime.enqueue; compareTo orders it by higher priority first, then earlier
 * startTime. run times execute, reports any Throwable instead of rethrowing it, and then, in
 * order, marks the task finished, updates the running-task queues and notifies its successors. A
 * successor is scheduled once its predecessors set drains to empty; after that the task drops all
 * its links.
 */
package com.meituan.android.aurora;

import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.common.utils.ProcessUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class AuroraTask implements Runnable, Comparable, IAuroraTask {

    public final String taskName; // task的名字
    public int priority; // task初始优先级
    public long startTime; // 记录任务插入队列的时间，用于在优先级相同的情况下先进先出

    public int status = 0; // 该task当前状态 0：初始状态 1：待执行 2：执行中 3：已执行

    public String threadName = ""; // 记录执行当前task的线程名

    public final ArrayList<AuroraTask> successors = new ArrayList<>();
    /**
     * Backed by a ConcurrentHashMap because predecessors finishing on different threads remove
     * themselves here; an empty set means the task is ready to schedule.
     */
    public final Set<AuroraTask> predecessors = Collections.newSetFromMap(new ConcurrentHashMap<AuroraTask, Boolean>());

    public int queueType; // 该task对应的队列类型

    // task耗时相关
    public long queueDelay; // task开始执行时距AuroraApplication记录时间的耗时
    public long executeTime; // task运行耗时，即从task开始执行到执行结束的耗时
    public long cpuTime; // task cpu耗时

    public int runState; // task执行状态 1：正在执行

    public AuroraTask(String taskName, int priority) {
        this.taskName = taskName;
        // isAnchors is called from the constructor, so a subclass answer decides this; e.g. an
        // anchors task built with 0 or -5 gets priority 1.
        if (isAnchors() && priority < 1) { // anchors默认优先级为1
            this.priority = 1;
        } else {
            this.priority = priority;
        }
        // Runs after the fields are set, so an empty or null name still throws before the object
        // is usable.
        if (TextUtils.isEmpty(taskName)) {
            throw new IllegalArgumentException("task's mId can't be empty");
        }
    }

    // 添加后续任务
    public void addSuccessor(@NonNull AuroraTask task) {
        if (task == null || task == this) {
            return;
        }
        // Depending on a project means running before its start task, while addPredecessor links
        // to its finish task, so the whole project sits between the two tasks.
        if (task instanceof AuroraProject) {
            task = ((AuroraProject) task).startTask;
        }
        successors.add(task);
        task.addPredecessor(this);
    }

    // 添加前继任务
    public void addPredecessor(@NonNull AuroraTask task) {
        if (task == null || task == this) {
            return;
        }
        if (task instanceof AuroraProject) {
            task = ((AuroraProject) task).finishTask;
        }
        predecessors.add(task);
        // successors is a list, so this check keeps the reverse link from being added twice when
        // addSuccessor already added it.
        if (!task.successors.contains(this)) {
            task.successors.add(this);
        }
    }

    @Override
    public final int compareTo(@NonNull Object o) {
        return AuroraUtils.compareTasks(this, (AuroraTask) o);
    }

    /**
     * 利用执行完该任务调用该方法，通知下一个任务可以执行
     */
    public final void notifySuccessors() {
        if (!successors.isEmpty()) {
            if (successors.size() > 1) {
                // 后续任务数大于1时，按照优先级对后续任务进行排序，高优先级先执行
                Collections.sort(successors, AuroraAnchorsRuntime.comparator);
            }
            // 通知后续任务可开始执行
            for (AuroraTask auroraTask : successors) {
                // An empty set here means the successor was already released by an earlier
                // predecessor, so it is not scheduled again.
                if (auroraTask.predecessors.isEmpty()) {
                    continue;
                }
                auroraTask.predecessors.remove(this);
                // Only the last predecessor to finish triggers scheduling: if C waits on A and B,
                // A finishing leaves {B}, and B finishing empties the set and calls C.schedule().
                if (auroraTask.predecessors.isEmpty()) {
                    auroraTask.schedule();
                }
            }
        }
    }

    /**
     * 清空任务依赖信息
     */
    public void clearDependencies() {
        predecessors.clear();
        successors.clear();
    }

    public void removeDependency(@NonNull AuroraTask task) {
        if (task == null || task == this) {
            return;
        }
        if (task instanceof AuroraProject) {
            task = ((AuroraProject) task).finishTask;
        }
        predecessors.remove(task);
        task.successors.remove(this);
    }

    /**
     * task开始调度（准备执行）
     */
    public synchronized void schedule() {
        // synchronized plus this check let several finishing predecessors race to schedule the
        // same task while it is enqueued only once.
        if (status != 0) { // status != 0说明该task当前已经处于等待被执行或者正在执行或者已经执行完毕
            return;
        }
        status = 1; // 表明该task当前处于待执行状态
        // Used as the tie-breaker in AuroraUtils.compareTasks: with equal priority, a task stamped
        // at 100 ms sorts before one stamped at 150 ms.
        startTime = System.currentTimeMillis(); // 赋值时间戳，方便在任务优先级相同时先进先出

        AuroraAnchorsRuntime.enqueue(this);
    }

    public final void finish() {
        status = 3; // 表明该task已经执行完毕
        // The same shouldReport flag that suppresses AuroraReporter.reportTask in run also skips
        // this running-task bookkeeping.
        if (shouldReport()) { // 该任务需要被统计，直接返回
            return;
        }
        if (isAnchors()) { // 运行在Anchors线程中的任务才记录相关信息
            int queueType = this.queueType;
            // Type -2 is looked up under key -1, so both share one running-task queue, and -10
            // throws before any lookup.
            if (queueType == -10) {
                // 该队列类型在此处不被支持
                throw new NullPointerException();
            } else if (queueType == -2) {
                queueType = -1;
            }
            ConcurrentLinkedQueue<String> queue = (ConcurrentLinkedQueue<String>) AuroraAnchorsRuntime.runningTasks.get(queueType);
            // Removes this task's name from the queue of names recorded as running for its queue
            // type.
            if (queue != null && !queue.isEmpty() && !TextUtils.isEmpty(taskName)) {
                queue.remove(taskName);
            }
        }
    }

    @Override
    public final void run() {
        // Thread CPU time, so cpuTime counts only work done on this thread, not wall time spent
        // blocked.
        final long cpuStartTime = SystemClock.currentThreadTimeMillis();
        threadName = Thread.currentThread().getName();
        runState = 1; // 该task正在执行
        Process.getThreadPriority(Process.myTid());
        try {
            status = 2; // 表明该task当前处于正在执行状态
            // Measures the delay from the application start timestamp to the moment execution
            // begins.
            queueDelay = SystemClock.elapsedRealtime() - AuroraApplication.startElapsedRealtime; // task开始执行时计算
            long executeStartTime = SystemClock.elapsedRealtime();

            // 在主进程的非主线程中执行时调用shouldReport
            if (ProcessUtils.isMainProcess(Aurora.instance.application) && !AuroraUtils.isMainThread()) {
                shouldReport();
            }

            execute(Aurora.instance.application); // 开始执行真正的耗时代码
            // Set only when execute returns normally; if it throws, executeTime keeps its previous
            // value.
            executeTime = SystemClock.elapsedRealtime() - executeStartTime; // 计算task执行耗时

        } catch (Throwable throwable) {

            String message = throwable.getMessage();
            // Kept as the reported trace if printing the stack trace itself throws.
            String stackTrace = "00^_^00";
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                throwable.printStackTrace(new PrintStream(stream));
                stackTrace = stream.toString();
            } catch (Throwable ignored) {
            }
            // The Throwable is swallowed after reporting, so the finally block still runs and
            // successors are released even when this task fails.
            AuroraReporter.report(taskName, "error", message, stackTrace);

        } finally {
            cpuTime = SystemClock.currentThreadTimeMillis() - cpuStartTime;

            if (!shouldReport()) { //Aurora中内部统计
                AuroraReporter.reportTask(this);
            }

            // finish sets status 3 before successors are notified, so anything they check already
            // sees this task as done.
            finish();

            notifySuccessors();

            // Must come after notifySuccessors: clearing first would empty the successors list and
            // the waiting tasks would never be scheduled.
            clearDependencies();
        }
    }

    @Override
    public String toString() {
        return "taskName=" + taskName;
    }

    /**
     * Default false; subclasses override it to opt out of reportTask and the running-queue cleanup
     * in finish.
     */
    public boolean shouldReport() {
        return false;
    }
}
