/*
 * Registers one React Native package that adds no view managers and two native modules,
 * RNStasticsModule and MRNStatistics, both built on the ReactApplicationContext handed in by the
 * host.
 */
package com.meituan.android.common.mrn.analytics.library;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.module.MRNStatistics;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNStasticsPackage implements ReactPackage {

  @Override
  public final List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public final List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Arrays.asList returns a fixed-size list, so callers cannot add to it.
    return Arrays.asList(
            new RNStasticsModule(reactContext),
            new MRNStatistics(reactContext)
    );
  }
}
