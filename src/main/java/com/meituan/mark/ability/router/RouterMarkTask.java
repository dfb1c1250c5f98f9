/*
 * Loads the router configuration at launch and reloads it through RouterEnvironmentListener
 * whenever the build channel or city ID changes. The config callback reads the channel and city
 * from Mark.environment and supplies null for the token and the device ID.
 */
package com.meituan.mark.ability.router;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.sankuai.meituan.router.Config;

@MarkLaunchTask
public class RouterMarkTask extends MarkTask {
  @Override
  public final boolean isAnchor() {
    return true;
  }

  @Override
  public final int getPriority() {
    return -1;
  }

  @Override
  public final void execute(Application application) {
    // The listeners are registered before the first load. If that load is skipped for lack of a
    // channel, a later change to either key still triggers initRouterConfig.
    Mark.addEnvironmentListener("buildChannel",
            new RouterEnvironmentListener(application, 0));
    Mark.addEnvironmentListener("cityId",
            new RouterEnvironmentListener(application, 1));
    initRouterConfig(application);
  }

  public static void initRouterConfig(Context application) {
    // Loading is skipped when there is no context or when the build channel is null or empty, as
    // TextUtils.isEmpty treats both alike.
    if (application == null || TextUtils.isEmpty(Mark.environment.buildChannel())) {
      return;
    }
    Config.loadConfig(application, new Config.ConfigsParms() {
      @Override
      public String obtainToken() {
        return null;
      }

      @Override
      public String obtainChannel() {
        return Mark.environment.buildChannel();
      }

      @Override
      public long obtainCityId() {
        return Mark.environment.cityId();
      }

      @Override
      public String obtainDeviceId() {
        return null;
      }
    });
  }

}
