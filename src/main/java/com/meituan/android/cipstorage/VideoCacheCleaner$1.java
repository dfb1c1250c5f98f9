package com.meituan.android.cipstorage;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.meituan.android.cipstoragemetrics.FileMetricsUtil;

import java.io.File;
import java.util.Objects;

import org.json.JSONObject;

final class VideoCacheCleaner$1 implements Runnable {

  public final boolean force;
  public final Context context;

  @Override
  public void run() {
    // Priority drops to 10 (background) and finally restores it, even on early return or
    // exception.
    int oldPriority = Process.getThreadPriority(Process.myTid());
    try {
      Process.setThreadPriority(10);
      ICIPSStrategyController.Default strategyController = CIPSMetricsContext.defaultController;
      CIPStorageCenter videoCdpParamsCIPS = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics");
      // 频率控制：非强制时12小时内只执行一次
      long videoLastAccessTimestamp = videoCdpParamsCIPS.getLong("cips.video.access.last.ts", 0L);
      long nowTimestamp = System.currentTimeMillis();
      // A non-forced run is skipped within 12 h (43200000 ms) of the last one; 0 means it never
      // ran.
      if (!force && (videoLastAccessTimestamp != 0 && nowTimestamp - videoLastAccessTimestamp < 12 * 3600 * 1000)) {
        return;
      } else {
        // 更新上次执行时间
        videoCdpParamsCIPS.setLong("cips.video.access.last.ts", nowTimestamp);
        Context context = this.context;
        long startTime = SystemClock.elapsedRealtime();
        File videocacheDir = FileMetricsUtil.getDataDir(context);
        if (videocacheDir != null) {
          ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
          JSONObject dependency = new JSONObject();
          Objects.requireNonNull(controller);
        }
      }
    } finally {
      Process.setThreadPriority(oldPriority);
    }
  }

  public VideoCacheCleaner$1(boolean force, Context context) {
    this.force = force;
    this.context = context;
  }
}
