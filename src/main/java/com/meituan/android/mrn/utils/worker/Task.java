/*
 * Base unit of Worker work: subclasses supply run, and the queue sets priority, enqueue time and
 * state. Higher priority sorts first, then earlier enqueue time. toString returns the name, which
 * Worker uses as the duplicate-lookup key.
 */
package com.meituan.android.mrn.utils.worker;

import androidx.annotation.NonNull;

public abstract class Task implements Comparable {

  public final String name;

  /**
   * 任务优先级，任务队列以此排序，优先处理优先级较高的任务
   *
   * @see #compareTo(Object)
   */
  public int priority;

  /**
   * 任务加入队列的时间
   *
   * @see #compareTo(Object)
   */
  public long enqueueTime;

  /**
   * 任务当前状态
   */
  public TaskState state;

  /**
   * @param name 任务名称
   */
  public Task(@NonNull String name) {
    this.name = name;
    // 采用默认优先级
    this.priority = 0;
  }

  /**
   * 该方法不要在外部直接调用，{@link Worker}管理对其执行进行管理。
   */
  public abstract void run();

  /**
   * 数值较小视为优先级较高、入队时间较早的任务
   *
   * @param o 对比的对象
   */
  @Override
  public final int compareTo(Object o) {
    Task another = (Task) o;

    int result = another.priority - this.priority;

    if (result == 0) {
      // Example: equal priorities with enqueue times 1000 and 1200 give -200, so the earlier task
      // sorts first.
      result = (int) (this.enqueueTime - another.enqueueTime);
    }

    return result;
  }

  @NonNull
  @Override
  public final String toString() {
    return this.name;
  }

}
