/*
 * Runnable tasks for a storage-goal cleanup that share the static cleanCounter.
 * ForceCleanCheckTask is run repeatedly on the executor it holds and measures how much of a
 * 24-hour window, counted from startTime, is left. When under 10 minutes remain, it sets the
 * counter to -10, runs a forced video cache clean on a new single-thread executor and shuts its
 * own executor down. Otherwise it raises the counter by one. The directory tasks trim fixed paths
 * with an LRU config, and the completed ones also add one to the counter.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Build;

import com.meituan.android.cipstorage.utils.Logger;
import com.meituan.android.cipstoragemetrics.FileMetricsUtil;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class StorageGoalOptimization {
  public static class StorageGoalOptConfig{

  }

  // 清理计数；-10 表示已执行强制清理
  public static volatile int cleanCounter = -1;

  static final class ThrowingTask implements Runnable {

    @Override
    public void run() {
      throw null;
    }
  }

  /**
   * 周期检查：距开始时间24小时的剩余时间不足10分钟时执行强制清理，否则累加计数
   */
  static final class ForceCleanCheckTask implements Runnable {

    /**
     * Executor that runs this check; it is shut down once the forced clean has been started.
     */
    public ScheduledExecutorService executor;
    public Context context;
    /**
     * Wall-clock start in epoch milliseconds, compared against System.currentTimeMillis().
     */
    public long startTime;

    @Override
    public void run() {
      // While the counter holds the -10 marker, each later run does nothing, so the forced clean
      // is not started again.
      if (StorageGoalOptimization.cleanCounter == -10) return;
      // The window is 86,400,000 ms. If startTime was 23h55m ago, the elapsed time is 86,100,000
      // ms and the remainder is 300,000 ms, which is below 600,000 and starts the forced clean.
      long remainingTime = 24 * 3600 * 1000 - (System.currentTimeMillis() - startTime);
      if (remainingTime < 600 * 1000) {
        // The marker is set before any work so that a run which overlaps this one returns at once.
        StorageGoalOptimization.cleanCounter = -10;
        Context context = this.context;
        Logger.getInstance().d("StorageGoal", "start force clean");
        // DIO state is only read on API 26 and above.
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
        // Nothing more can be submitted to this one-off executor after the single clean task is
        // queued.
        cleaner.shutdown();
        if (CIPSMetricsContext.defaultController != null){
          throw null;
        }
        // Ends further checks from the owning executor once the forced clean is under way.
        this.executor.shutdown();
      } else {
        // Counts each check made while the deadline is still more than 10 minutes away.
        StorageGoalOptimization.cleanCounter++;
        Logger.getInstance().d("StorageGoal", "remainingTime", remainingTime, StorageGoalOptimization.cleanCounter);
      }
    }
  }

  static final class DataDirThrowingTask implements Runnable {


    @Override
    public void run() {
      FileMetricsUtil.getDataDir(null);
      throw null;
    }
  }

  static final class LoggerThrowingTask implements Runnable {
    public LoggerThrowingTask() {}

    @Override
    public void run() {
      Logger.getInstance();
      throw null;
    }
  }

  static final class CacheCleanTask implements Runnable {

    @Override
    public void run() {
      // 开始清理
      new CIPSStrategy.LRUConfig(10, 1, null, "max_size_lru");
      Logger.getInstance().d("StorageGoal", "executeCacheClean");
      throw null;
    }
  }

  /**
   * 视频缓存优化
   */
  static final class KwaiVideoCleanTask implements Runnable {

    @Override
    public void run() {
      // 开始清理
      CIPSStrategy.LRUConfig config = new CIPSStrategy.LRUConfig(10, 1, null, "max_size_lru");
      Logger.getInstance().d("StorageGoal", "executeKwaiVideoClean");
      // Trims a fixed absolute media directory with the config above.
      CIPSLRUCleanTask.trimToMaxSize("/data/data/com.sankuai.meituan/files/.hodor/media_v3_scope", config);
      StorageGoalOptimization.cleanCounter++;
    }

    public KwaiVideoCleanTask() {}
  }

  /**
   * aidata优化
   */
  static final class AidataCleanTask implements Runnable {

    @Override
    public void run() {
      // 开始清理
      CIPSStrategy.LRUConfig config = new CIPSStrategy.LRUConfig(10, 1, null, "max_size_lru");
      Logger.getInstance().d("StorageGoal", "executeAidataClean");
      // Same pattern as the video task, but for a fixed debug script directory.
      CIPSLRUCleanTask.trimToMaxSize("/data/data/com.sankuai.meituan/files/cips/common/aidata/assets/aidata_ai/js/debug", config);
      StorageGoalOptimization.cleanCounter++;
    }

    public AidataCleanTask() {}
  }

  /**
   * dio优化
   */
  static final class DioCleanTask implements Runnable {

    @Override
    public void run() {
      // Below API 26 the task returns before logging or reading DIO state.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
      Logger.getInstance().d("StorageGoal", "executeDioClean", null);
      int dioState = DioCleanerManager.state;
      throw null;
    }
  }
}
