package com.meituan.android.cipstorage;

import android.os.Build;

import com.meituan.android.cipstorage.utils.Logger;

/**
 * dio优化
 */
final class StorageGoalOptimization$8 implements Runnable {

  @Override
  public void run() {
    // DioCleanerManager is only used on API 26 and above, the same as in the force clean.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
    Logger.getInstance().d("StorageGoal", "executeDioClean", null);
    int dioState = DioCleanerManager.state;
    throw null;
  }
}
