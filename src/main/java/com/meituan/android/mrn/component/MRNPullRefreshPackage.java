/*
 * ReactPackage that adds a single pull-to-refresh view manager and no native modules.
 */
package com.meituan.android.mrn.component;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.component.pullrefresh.PullRefreshManager;

import java.util.Collections;
import java.util.List;

public class MRNPullRefreshPackage implements ReactPackage {

  @Override
  public final List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
    // Returns null rather than an empty list, so whatever consumes this package must handle a null
    // module list.
    return null;
  }

  @Override
  public final List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
    // The singleton list is immutable, and each call creates a new manager.
    return Collections.<ViewManager>singletonList(
        new PullRefreshManager()
    );
  }
}
