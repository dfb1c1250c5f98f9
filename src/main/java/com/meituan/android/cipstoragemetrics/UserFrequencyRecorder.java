/*
 * On each switch to the foreground, starts a Jarvis thread that records a visit at the current
 * time in the "mtplatform_cipsMetrics" storage center and discards any Throwable. Entering the
 * background does nothing.
 */
package com.meituan.android.cipstoragemetrics;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.Lifecycle.ApplicationSwitchMonitor;

class UserFrequencyRecorder implements ApplicationSwitchMonitor {

  @Override
  public final void applicationEnterBackground() {
  }

  @Override
  public final void applicationEnterForeground() {
    Jarvis.newThread("mtplatform_cipsMetrics", new Runnable() {
      @Override
      public final void run() {
        try {
          CIPStorageCenter storageCenter = CIPStorageCenter.instance(null, "mtplatform_cipsMetrics");
          long timestamp = System.currentTimeMillis();
          UserFrequency.recordVisit(storageCenter, timestamp);
        } catch (Throwable ignored) {

        }
      }
    }).start();
  }
}
