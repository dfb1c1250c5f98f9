/*
 * Reloads the router configuration for the stored application when an environment value it was
 * registered for changes. Both switch branches make the same call, so neither kind nor the passed
 * value changes what happens.
 */
package com.meituan.mark.ability.router;

import android.app.Application;

import com.meituan.mark.baseline.Mark;

public final class RouterEnvironmentListener implements Mark.EnvironmentListener {

  public final Application application;

  @Override
  public void onEnvironmentChanged(Object value) {
    switch (kind) {
      case 0:
        RouterMarkTask.initRouterConfig(application);
        break;
      default:
        RouterMarkTask.initRouterConfig(application);
        break;
    }
  }

  public final int kind;

  public RouterEnvironmentListener(Application application, int kind) {
    this.kind = kind;
    this.application = application;
  }
}
