/*
 * Starts SntpClock time synchronization with the application at launch, as a multi-process task
 * with priority -1.
 */
package com.meituan.mark.ability.sntp;

import android.app.Application;

import com.meituan.android.time.SntpClock;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class SNTPMarkTask extends MarkTask {
  @Override
  public final boolean isMultiProcess() {
    return true;
  }

  @Override
  public final int getPriority() {
    return -1;
  }

  @Override
  public final void execute(Application application) {
    SntpClock.syncTime(application);
  }
}
