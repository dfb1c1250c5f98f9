/*
 * Installs the Arbiter instrumentation hook on the application and adds a RouteInstrumentation to
 * it. It runs as a non-deferrable anchor task at priority -2.
 */
package com.meituan.mark.ability.router;

import android.app.Application;
import android.preference.PreferenceManager;

import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.router.RouteInstrumentation;

@MarkLaunchTask
public class ArbiterMarkTask extends MarkTask {
  @Override
  public final boolean isAnchor() {
    return true;
  }

  @Override
  public final boolean isDeferrable() {
    return false;
  }

  @Override
  public final int getPriority() {
    return -2;
  }

  @Override
  public final void execute(Application application) {
    // Only debug builds read the enable_arbiter_log preference, which defaults to false when
    // unset. Other builds leave the hook's debug flag as it was.
    if (Mark.isDebug()) {
      ArbiterHook.setDebug(PreferenceManager.getDefaultSharedPreferences(application)
              .getBoolean("enable_arbiter_log", false));
    }
    try {
      // A failed injection is swallowed, and the route instrumentation is still added on the next
      // step.
      ArbiterHook.injectInstrumentationHook(application);
    } catch (Exception e) {
      // ignored
    }
    ArbiterHook.addMTInstrumentation(new RouteInstrumentation(application));
  }
}
