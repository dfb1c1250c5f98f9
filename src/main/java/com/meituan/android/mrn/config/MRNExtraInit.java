/*
 * Registers a single ActivityCountCallbacks on the application. init hands off to the static
 * initializer, which locks the singleton and skips registration when the application is null or
 * callbacks are already registered. Because initializer is a public field, the behaviour can be
 * replaced.
 */
package com.meituan.android.mrn.config;

import android.app.Application;

public class MRNExtraInit implements IMRNExtraInit {

  public static final MRNExtraInit instance = new MRNExtraInit();

  public static IMRNExtraInit initializer = application -> {
    synchronized (instance) {
      if (application != null && MRNExtraInit.lifecycleCallbacks == null) {
        application.registerActivityLifecycleCallbacks(MRNExtraInit.lifecycleCallbacks = new ActivityCountCallbacks());
      }
    }
  };

  public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

  @Override
  public final void init(Application application) {
    initializer.init(application);
  }
}
