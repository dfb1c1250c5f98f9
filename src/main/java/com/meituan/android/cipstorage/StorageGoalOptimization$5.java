package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.Logger;

final class StorageGoalOptimization$5 implements Runnable {

  @Override
  public void run() {
    // 开始清理
    new CIPSStrategy.LRUConfig(10, 1, null, "max_size_lru");
    Logger.getInstance().d("StorageGoal", "executeCacheClean");
    throw null;
  }
}
