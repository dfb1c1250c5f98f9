/*
 * Initializes Lingxi Statistics at launch with the category from Mark.props.lxCategory() and an
 * IEnvironment whose getters read app name, CAT app id, user id, login type, city id and channel
 * from Mark each time they are called. The task is an anchor with priority -1 that runs
 * synchronously and reports itself as multi-process.
 */
package com.meituan.mark.ability.lingxi;

import android.app.Application;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class LingxiMarkTask extends MarkTask {

  @Override
  public final boolean isAnchor() {
    return true;
  }

  @Override
  public final int getPriority() {
    return -1;
  }

  @Override
  public final boolean isAsync() {
    return false;
  }

  @Override
  public final boolean isMultiProcess() {
    return true;
  }

  @Override
  public final void execute(Application application) {
    Statistics.initStatistics(application, new IEnvironment() {
      @Override
      public String getAppName() {
        return Mark.props.lxAppName();
      }

      @Override
      public int getAppId() {
        return Mark.props.catAppId();
      }

      @Override
      public String getUid() {
        return Mark.environment.userId();
      }

      @Override
      public String getLng() {
        // Longitude and latitude are both reported as empty strings, so no coordinates reach
        // Statistics through this environment.
        return "";
      }

      @Override
      public String getLoginType() {
        // The login type is converted to text with String.valueOf; for example, a type of 1 gives
        // "1".
        return String.valueOf(Mark.environment.loginType());
      }

      @Override
      public String getLat() {
        return "";
      }

      @Override
      public String getCityId() {
        return String.valueOf(Mark.environment.cityId());
      }

      @Override
      public String getCh() {
        return Mark.environment.buildChannel();
      }
    }, Mark.props.lxCategory());
  }
}
