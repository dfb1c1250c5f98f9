package com.meituan.android.cipstorage;

import com.meituan.android.cipstoragemetrics.FileMetricsUtil;

final class StorageGoalOptimization$3 implements Runnable {


  @Override
  public void run() {
    FileMetricsUtil.getDataDir(null);
    throw null;
  }
}
