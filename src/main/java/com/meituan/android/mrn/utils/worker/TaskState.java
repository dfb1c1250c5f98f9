package com.meituan.android.mrn.utils.worker;

/**
 * 任务状态
 *
 * @see Task
 */
public enum TaskState {

  /**
   * 等待启动
   */
  IN_QUEUE,

  /**
   * 运行中
   */
  EXECUTING,

  /**
   * 任务完成
   */
  FINISHED,

  /**
   * 任务失败
   */
  FAILED,

  /**
   * 任务已取消
   */
  CANCELED,

  /**
   * 任务已暂停
   */
  PAUSED

}
