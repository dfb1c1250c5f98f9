/*
 * Calls Robust.prepare with the application as an anchor launch task marked multi-process, with
 * priority -1 and order 2000. RobustInitMarkTask names this class as its dependency.
 */
package com.meituan.mark.ability.robust;

import android.app.Application;

import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.robust.assistant.report.Robust;

@MarkLaunchTask
public class RobustAsyncMarkTask extends MarkTask {
  @Override
  public final boolean isAnchor() {
    return true;
  }

  @Override
  public final int getPriority() {
    return -1;
  }

  @Override
  public final int getOrder() {
    return 2000;
  }

  @Override
  public final boolean isMultiProcess() {
    return true;
  }

  @Override
  public final void execute(Application application) {
    Robust.prepare(application);
  }
}
