package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.Logger;

final class RunnableStart implements Runnable {
  public MgcCacheCleaner cleaner;

  @Override
  public void run() {
    // The thread is lowered to priority 10 for the cleanup. The previous priority is restored in
    // finally, even when cleanCache throws.
    final int tid = android.os.Process.myTid();
    final int pid = android.os.Process.getThreadPriority(tid);
    try {
      android.os.Process.setThreadPriority(10);
      cleaner.cleanCache();
    } catch (Throwable e) {
      Logger.getInstance().debug("MgcCacheCleaner", "start error", e);
    } finally {
      android.os.Process.setThreadPriority(pid);
    }
  }
}
