package com.meituan.android.mrn.utils.worker;

import androidx.annotation.GuardedBy;

import java.util.Objects;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 后台Worker
 * <p>
 * 按优先级+入队时间排列，处理时从队头取。
 */
public abstract class Worker {

  /**
   * 等待的任务，按优先级及入队时间排列。
   *
   * @see Task#compareTo(Object)
   */
  @GuardedBy("mWaitingTasks")
  public final PriorityQueue<Task> pendingTasks = new PriorityQueue<>();

  /**
   * 正在执行的任务
   */
  public final CopyOnWriteArrayList<Task> runningTasks = new CopyOnWriteArrayList<>();

  /**
   * Runs the task on the calling thread. On success the task becomes FINISHED, leaves
   * runningTasks, and the next task is dispatched. On failure the task becomes FAILED and
   * leaves runningTasks, then the exception propagates.
   */
  public void execute(final Task queued) {
    Objects.requireNonNull(queued);
    final Callback callback = new Callback() {
      @Override
      public final void onSuccess() {
        // 移除执行中队列
        queued.state = TaskState.FINISHED;
        runningTasks.remove(queued);
        // 尝试启动队头任务
        dispatchNext();
      }

      @Override
      public final void onFailure(Throwable t) {
        queued.state = TaskState.FAILED;
        runningTasks.remove(queued);
        // Unchecked exceptions are rethrown unchanged. Checked ones are wrapped in
        // RuntimeException.
        throw t instanceof RuntimeException
                ? (RuntimeException) t
                : new RuntimeException(t);
      }
    };

    try {
      queued.run();
      callback.onSuccess();
    } catch (Throwable t) {
      callback.onFailure(t);
    }
  }

  /**
   * Matches by toString, which is the task name. Running tasks are searched first, then pending
   * ones under the queue lock. A null key returns null.
   */
  public final Task findTask(String key) {
    if (key == null) {
      return null;
    }
    for (Task task : runningTasks) {
      if (key.equals(task.toString())) {
        return task;
      }
    }
    synchronized (pendingTasks) {
      for (Task task : pendingTasks) {
        if (key.equals(task.toString())) {
          return task;
        }
      }
    }
    return null;
  }

  /**
   * 移除头部任务，并尝试启动
   */
  public final void dispatchNext() {
    // 当前有任务正在处理
    if (!runningTasks.isEmpty()) {
      // Only one task runs at a time. Queued tasks wait for the running task's success callback.
      return;
    }
    // 启动新任务
    Task one;
    synchronized (pendingTasks) {
      // Takes the head by Task.compareTo, or null when the queue is empty.
      one = pendingTasks.poll();
    }
    if (one != null) {
      // 实际不应该出现
      if (one.state == TaskState.EXECUTING) {
        throw new IllegalStateException(String.format("The task %s is already executed.", one));
      }
      one.state = TaskState.EXECUTING;
      // Added before execute so nested dispatchNext calls see a task running. Each success
      // dispatches the next task from inside execute, so a queue drains as nested calls on one
      // stack.
      runningTasks.add(one);
      execute(one);
    }
  }

}
