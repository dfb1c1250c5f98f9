/*
 * Registers the Vivo push channel with the shared push service. It runs as a launch task that is
 * an anchor and cannot be deferred, with priority -1 and order 1001.
 */
package com.meituan.mark.ability.push_vivo;

import android.app.Application;

import com.dianping.base.push.pushservice.Push;
import com.dianping.vivopush.VivoPush;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class VivoPushMarkTask extends MarkTask {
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
    // Any exception from registration is swallowed, so a failure leaves the channel unregistered
    // without stopping the launch.
    try {
      Push.registerPush(new VivoPush());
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
