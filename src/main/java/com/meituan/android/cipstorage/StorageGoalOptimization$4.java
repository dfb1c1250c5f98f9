package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.Logger;

final class StorageGoalOptimization$4 implements Runnable {
  public StorageGoalOptimization$4() {}

  @Override
  public void run() {
    Logger.getInstance();
    throw null;
  }
}
