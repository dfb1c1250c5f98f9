/*
 * Runs Worker tasks on a one-thread scheduled pool instead of the caller's thread. execute hands
 * the inherited run-then-dispatch logic to the pool. schedule enqueues a task after a delay: a
 * name already running or pending marks the task FAILED; otherwise it is stamped, queued and
 * started by dispatchNext if idle.
 */
package com.meituan.android.mrn.utils.worker;

import androidx.annotation.NonNull;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduledWorker extends Worker {

  public final ScheduledExecutorService scheduler;

  public ScheduledWorker() {
    // With a single thread, task bodies and delayed enqueues run one at a time, in submission
    // order.
    scheduler = Jarvis.newScheduledThreadPool("MRNCodeCacheWorker", 1);
  }

  @Override
  public final void execute(final Task task) {
    scheduler.execute(new Runnable() {
      @Override
      public final void run() {
        ScheduledWorker.super.execute(task);
      }
    });
  }

  public final void schedule(@NonNull final Task queued, long delay) {
    scheduler.schedule(new Runnable() {
      @Override
      public final void run() {
        // Holding the worker lock keeps the duplicate check and the enqueue together against other
        // callbacks.
        synchronized (ScheduledWorker.this) {
          if (findTask(queued.toString()) != null) {
            // 发现队列中已有该任务或该任务正在执行
            queued.state = TaskState.FAILED;
          } else {
            queued.enqueueTime = System.currentTimeMillis();
            queued.state = TaskState.IN_QUEUE;
            synchronized (pendingTasks) {
              pendingTasks.offer(queued);
            }
            // 如果当前不在运行状态，则尝试启动任务队列头部任务
            dispatchNext();
          }
        }
      }
    }, delay, TimeUnit.MILLISECONDS);
  }

}
