package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Build;

import com.meituan.android.cipstorage.utils.Logger;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 周期检查：距开始时间24小时的剩余时间不足10分钟时执行强制清理，否则累加计数
 */
final class StorageGoalOptimization$2 implements Runnable {

  public ScheduledExecutorService executor;
  public Context context;
  public long startTime;

  @Override
  public void run() {
    // Once the -10 force-clean marker is set below, later ticks return at once.
    if (StorageGoalOptimization.cleanCounter == -10) return;
    // The int product 86400000 fits before widening; 23 h 55 min elapsed leaves 300000 ms, under
    // the threshold.
    long remainingTime = 24 * 3600 * 1000 - (System.currentTimeMillis() - startTime);
    if (remainingTime < 600 * 1000) {
      StorageGoalOptimization.cleanCounter = -10;
      Context context = this.context;
      Logger.getInstance().d("StorageGoal", "start force clean");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        int dioState = DioCleanerManager.state;
        Objects.requireNonNull(CIPSMetricsContext.defaultController);
        new DioAccessRecorder(context);
        Logger.getInstance().d("DioCleaner", "initDioLruTask returned, because", "dioLRUConfig null");
      }
      // Passing true bypasses the 12-hour limit in VideoCacheCleaner.CleanTask.
      ScheduledExecutorService cleaner = Jarvis.newSingleThreadScheduledExecutor("VideoCacheCleaner");
      cleaner.schedule(new VideoCacheCleaner.CleanTask(true, context),
              0,
              TimeUnit.MILLISECONDS);
      cleaner.shutdown();
      if (CIPSMetricsContext.defaultController != null){
        throw null;
      }
      // Shutting down the executor stops any further scheduled runs on it.
      this.executor.shutdown();
    } else {
      // Counts each tick that ends before the 10-minute force-clean window.
      StorageGoalOptimization.cleanCounter++;
      Logger.getInstance().d("StorageGoal", "remainingTime", remainingTime, StorageGoalOptimization.cleanCounter);
    }
  }
}
