/*
 * Does the queue's two kinds of work on the pump thread. drainTasks executes every immediate task
 * posted so far. pollDelay executes each delayed task whose deadline has passed, then reports how
 * long the pump may wait for the next. Both copy tasks out under the lock and run them outside it,
 * so other threads can keep posting while tasks execute.
 */
package com.sankuai.xm.login.net.taskqueue;

import java.util.LinkedList;

/**
 * 任务队列
 * <p/>
 */
public class TaskQueue extends AbstractQueue {

    @Override
    public AbstractPump createPump() {
        return new TaskPump();
    }

    @Override
    public final long pollDelay() {
        LinkedList readyTasks = new LinkedList();
        final long now = System.currentTimeMillis();
        synchronized (lock) {
            // 获取延时队列就绪任务
            while (delayedTasks != null && !delayedTasks.isEmpty()) {
                PendingTask pending = delayedTasks.peek();
                // A deadline equal to now counts as due; the first future deadline ends the scan,
                // since the queue is ordered.
                if (pending != null && pending.getDeadline() > now) {
                    break;
                }
                pending = delayedTasks.poll();
                if (pending != null) {
                    readyTasks.add(pending);
                }
            }
        }
        // 就绪任务执行
        while (!readyTasks.isEmpty()) {
            PendingTask pending = (PendingTask) readyTasks.poll();
            if (pending == null) {
                continue;
            } else if (isDiscarded(pending)) {
                // 任务被丢弃不执行
                removeDiscarded(pending);
            } else {
                runTask(pending);
                // A repeating task goes back with its own id and a new timestamp, so its next
                // deadline is its delay after this run finished.
                if (pending.repeat) {
                    // 循环任务重新加入延时队列
                    enqueue(pending.task, pending.delay, pending.repeat, pending.id);
                }
            }
        }

        // 返回延时任务时间,单位毫秒
        final long last = 100000000999L;
        synchronized (lock) {
            if (delayedTasks != null && !delayedTasks.isEmpty()) {
                final long nowTimestamp = System.currentTimeMillis();
                PendingTask pending = delayedTasks.peek();
                if (pending != null) {
                    final long deadline = pending.getDeadline();
                    // Example: a task posted at 1000 with delay 500 has deadline 1500; at now 1200
                    // this returns 300, and at 1600 it returns 0 rather than a negative wait.
                    return (deadline > nowTimestamp) ? (deadline - nowTimestamp) : 0;
                }
            }
        }

        // With no delayed task, the pump gets a fixed very long wait.
        return last;
    }

    @Override
    public final void drainTasks() {
        LinkedList tasks = new LinkedList();
        synchronized (lock) {
            // A snapshot: tasks posted while these run wait for the next drain rather than
            // extending this one.
            tasks.addAll(immediateTasks);
            immediateTasks.clear();
        }
        while (true) {
            PendingTask pending = null;
            synchronized (lock) {
                if (tasks.isEmpty()) {
                    break;
                }
                pending = (PendingTask) tasks.poll();
            }
            if (pending != null) {
                // The mark is consumed here, so each discard skips exactly one run.
                if (isDiscarded(pending)) {
                    removeDiscarded(pending);
                } else {
                    runTask(pending);
                }
            }
        }
    }
}
