package com.meituan.android.cipstorage;

/**
 * Shared state for the periodic cleanup runnables, which read and bump cleanCounter.
 */
public class StorageGoalOptimization {
  public static class StorageGoalOptConfig{

  }

  // 清理计数；-10 表示已执行强制清理
  public static volatile int cleanCounter = -1;

}
