package com.meituan.android.cipstorage;

final class StorageGoalOptimization$1 implements Runnable {

  @Override
  public void run() {
    throw null;
  }
}
