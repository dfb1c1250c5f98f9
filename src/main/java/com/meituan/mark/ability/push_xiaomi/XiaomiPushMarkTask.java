/*
 * Registers the Xiaomi push channel with the shared push service. It runs as a non-deferrable
 * anchor launch task with priority -1 and order 1001, the same values the Vivo push task returns.
 */
package com.meituan.mark.ability.push_xiaomi;

import android.app.Application;

import com.dianping.base.push.pushservice.Push;
import com.dianping.xiaomipush.XiaomiPush;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class XiaomiPushMarkTask extends MarkTask {
  @Override
  public final int getPriority() {
    return -1;
  }

  @Override
  public final int getOrder() {
    return 1001;
  }

  @Override
  public final void execute(Application application) {
    try {
      // The app ID and key are read from Mark.config when the task runs. An exception from reading
      // them or from registering is swallowed.
      Push.registerPush(new XiaomiPush(Mark.config.xiaomiPushAppId(), Mark.config.xiaomiPushAppKey()));
    } catch (Exception e) {
      // ignored
    }
  }

  @Override
  public final boolean isAnchor() {
    return true;
  }

  @Override
  public final boolean isDeferrable() {
    return false;
  }
}
