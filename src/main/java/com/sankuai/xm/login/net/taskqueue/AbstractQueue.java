/*
 * Runs posted tasks on one dedicated thread driven by a pump that the subclass creates. Any thread
 * may post immediate tasks, or delayed and repeating ones, under the shared lock; each gets a
 * sequence id, and the pump is then woken. The subclass's drainTasks and pollDelay take tasks out
 * and execute them through runTask. Discarding by id removes a task still queued, or marks the id
 * so a task already taken out is skipped. run starts the thread from state 0; quit stops the pump,
 * waits for the thread, then empties every queue.
 */
package com.sankuai.xm.login.net.taskqueue;

import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.trace.NoTraceRunnable;
import com.sankuai.xm.login.CoreLog;
import com.sankuai.xm.login.net.taskqueue.base.Queue;
import com.sankuai.xm.login.net.taskqueue.base.Task;
import com.sankuai.xm.threadpool.BaseScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.PriorityQueue;

/**
 * 任务队列
 * <p/>
 */
public abstract class AbstractQueue implements Queue {
    /**
     * Guards both task queues, discardedIds and sequence; state is guarded by the queue object's
     * own monitor, a separate lock.
     */
    public final Object lock = new Object();
    public Thread thread;

    // 0: 初始, 1: 运行, 2: 退出
    public int state = 0;
    /**
     * Pre-incremented, so the first id is 1 and -1 stays free as the failure result.
     */
    public long sequence = 0;// 递增序列标识当前任务队列中任务

    /**
     * Zero-delay tasks from post, kept in posting order for the subclass to drain.
     */
    public LinkedList immediateTasks = new LinkedList();
    /**
     * Delayed and repeating tasks ordered by deadline, so peek returns the one due first.
     */
    public PriorityQueue<PendingTask> delayedTasks = new PriorityQueue<PendingTask>();

    /**
     * Ids marked by discard that were not found in either queue; checked just before a task runs.
     */
    public ArrayList discardedIds = new ArrayList();
    public AbstractPump pump;

    /**
     * The timestamp is taken at construction, so a repeating task re-enqueued after running
     * measures its next delay from that moment.
     */
    public static class PendingTask implements Comparable {
        public Task task;
        public long delay;
        public boolean repeat;
        public long timestamp;
        public long id;

        public PendingTask(Task task, long delay, boolean repeat, long id) {
            this.task = task;
            this.delay = delay;
            this.repeat = repeat;
            this.id = id;
            this.timestamp = System.currentTimeMillis();
        }

        public final long getDeadline() {
            // A delay of Long.MAX_VALUE is kept as the deadline instead of being added, which
            // would overflow to a negative value and make the task look due at once.
            return (delay == Long.MAX_VALUE) ? delay : timestamp + delay;
        }

        @Override
        public final int compareTo(Object obj) {
            final PendingTask another = (PendingTask) obj;
            long x = getDeadline();
            long y = another.getDeadline();
            if (y < x) {
                return 1;
            } else if (y == x) {
                return 0;
            } else {
                return -1;
            }
        }

    }

    public final void runTask(PendingTask task) {
        final Task taskRun = task.task;
        if (taskRun != null) {
            try {
                // Exceptions are logged and swallowed so one failing task does not end the queue
                // thread.
                taskRun.execute();
            } catch (Exception e) {
                CoreLog.d(e, "AbstractQueue::runTask:: exception: " + e.toString());
            }
        }
    }

    public final boolean isDiscarded(PendingTask task) {
        synchronized (lock) {
            return discardedIds.contains(task.id);
        }
    }

    public final void removeDiscarded(PendingTask task) {
        synchronized (lock) {
            // The long id is boxed to Long, so remove(Object) matches by value rather than the int
            // index overload being chosen.
            discardedIds.remove(task.id);
        }
    }

    /**
     * Adds to the delayed queue without waking the pump. An id of -1 asks for a fresh sequence id,
     * while a repeating task passes its old id back so discard still reaches it after each run.
     */
    public final long enqueue(Task task, long delay, boolean repeat, long id) {
        if (task == null) {
            return -1;
        }

        synchronized (lock) {
            if (id == -1) {
                id = ++sequence;
            }
            PendingTask pending = new PendingTask(task, delay, repeat, id);
            delayedTasks.add(pending);
        }

        return id;
    }

    /**
     * Synchronized on the queue object, matching the writes in run, not on lock.
     */
    public final synchronized int getState() {
        return state;
    }

    public final void clearPending() {
        synchronized (lock) {
            immediateTasks.clear();
            delayedTasks.clear();
            discardedIds.clear();
        }
    }

    // 队列线程启动前回调
    public void onBeforeStart() {
    }

    public abstract AbstractPump createPump();

    public abstract long pollDelay();

    public abstract void drainTasks();

    @Override
    public final void join(long timeoutMs) {
        Thread thread = this.thread;
        if (thread != null) {
            try {
                thread.join(timeoutMs);
                this.thread = null;
            } catch (InterruptedException e) {
                CoreLog.d(e, "AbstractQueue::join:: exception: " + e.getMessage());
            }
        }
    }

    @Override
    public final long post(Task task) {
        if (task == null) {
            return -1;
        }
        // State 2 means the queue thread has left pump.run, so the task is refused.
        if (getState() == 2) {
            return -1;
        }

        long id = -1;
        synchronized (lock) {
            id = ++sequence;
            PendingTask pending = new PendingTask(task, 0, false, id);
            immediateTasks.add(pending);
        }

        // Before run the pump is null, so the task is only queued.
        if (id != -1 && pump != null) {
            pump.schedule();
        }

        return id;
    }

    @Override
    public final long postDelayed(Task task, long delay, boolean repeat) {
        if (task == null) {
            return -1;
        }
        if (getState() == 2) {
            return -1;
        }

        long id = enqueue(task, delay, repeat, -1);
        if (id != -1 && pump != null) {
            pump.schedule();
        }

        return id;
    }

    @Override
    public final void discard(long id) {
        if (id < 0) {
            return;
        }

        synchronized (lock) {
            // The id is marked first. If a queue below holds the task, the mark is removed again;
            // otherwise it stays, so a task already copied out by pollDelay or drainTasks is
            // skipped there.
            discardedIds.add(id);

            // 查找立即执行队列
            boolean discarded = false;
            // Nested blocks on the same lock are reentrant and take nothing extra.
            synchronized (lock) {
                final Iterator it = immediateTasks.iterator();
                while (it.hasNext()) {
                    PendingTask task = (PendingTask) it.next();
                    if (task != null && task.id == id) {
                        it.remove();
                        discarded = true;
                        break;
                    }
                }
            }

            if (!discarded) {
                // 查找延时队列
                synchronized (lock) {
                    final Iterator it = delayedTasks.iterator();
                    while (it.hasNext()) {
                        PendingTask task = (PendingTask) it.next();
                        if (task != null && task.id == id) {
                            it.remove();
                            discarded = true;
                            break;
                        }
                    }
                }
            }

            if (discarded) {
                discardedIds.remove(id);
            }
        }
    }

    @Override
    public final void discardAll() {
        clearPending();
    }

    @Override
    public final void quit(int method, long waitMs) {
        // The pump is stopped and joined only while running; pending tasks are cleared in every
        // state, after the thread ends or the wait runs out.
        if (getState() == 1) {
            pump.quit(method);
            join(waitMs);
        }

        clearPending();
    }

    @Override
    public final int run() {
        // Only a fresh queue starts; a second call, or a call after exit, returns -1. A null pump
        // also returns -1 and leaves state at 0.
        if (getState() != 0) {
            return -1;
        }

        pump = createPump();
        if (pump == null) {
            return -1;
        }

        BaseScheduler scheduler = ServiceManager.o();
        // Runs on the caller's thread, before the queue thread exists.
        onBeforeStart();
        thread = scheduler.newThread("queue", new NoTraceRunnable() {
            @Override
            public final void run() {
                ServiceManager.o().setCurrentThreadPriority(-19);
                synchronized (AbstractQueue.this) {
                    state = 1;
                }
                pump.run(AbstractQueue.this);
                synchronized (AbstractQueue.this) {
                    state = 2;
                }
            }
        });
        // State becomes 1 before start so post and quit see a running queue at once; the thread
        // sets 1 again, then 2 when pump.run returns.
        synchronized (this) {
            state = 1;
        }
        thread.start();
        return 0;
    }

}
