package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.Logger;

/**
 * aidata优化
 */
final class StorageGoalOptimization$7 implements Runnable {

  @Override
  public void run() {
    // 开始清理
    CIPSStrategy.LRUConfig config = new CIPSStrategy.LRUConfig(10, 1, null, "max_size_lru");
    Logger.getInstance().d("StorageGoal", "executeAidataClean");
    // Trims this directory under the same LRU arguments as the video cleaner.
    CIPSLRUCleanTask.trimToMaxSize("/data/data/com.sankuai.meituan/files/cips/common/aidata/assets/aidata_ai/js/debug", config);
    // This increment can move cleanCounter off the -10 marker the periodic check relies on.
    StorageGoalOptimization.cleanCounter++;
  }

  public StorageGoalOptimization$7() {}
}
