package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.Logger;

/**
 * 视频缓存优化
 */
final class StorageGoalOptimization$6 implements Runnable {

  @Override
  public void run() {
    // 开始清理
    CIPSStrategy.LRUConfig config = new CIPSStrategy.LRUConfig(10, 1, null, "max_size_lru");
    Logger.getInstance().d("StorageGoal", "executeKwaiVideoClean");
    // Trims this directory under the same LRU arguments as the aidata cleaner.
    CIPSLRUCleanTask.trimToMaxSize("/data/data/com.sankuai.meituan/files/.hodor/media_v3_scope", config);
    // This increment can move cleanCounter off the -10 marker the periodic check relies on.
    StorageGoalOptimization.cleanCounter++;
  }

  public StorageGoalOptimization$6() {}
}
