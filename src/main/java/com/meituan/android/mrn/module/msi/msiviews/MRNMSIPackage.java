/*
 * Registers no native modules with React Native, and one MSIViewManager per converted MSI
 * component name. If no name has been recorded yet, it builds the adapter's constants first.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import androidx.annotation.NonNull;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class MRNMSIPackage implements ReactPackage {

  @Override
  public @NonNull final List<NativeModule> createNativeModules(
      @NonNull ReactApplicationContext reactContext) {
    return new ArrayList<>();
  }

  @Override
  public @NonNull final List<ViewManager> createViewManagers(
      @NonNull ReactApplicationContext reactContext) {

    // Locking the shared set keeps two concurrent package calls from both starting the build while
    // the set is still empty.
    synchronized (MRNMSIAdapter.convertedComponentNames) {
      if (MRNMSIAdapter.convertedComponentNames.isEmpty()) {
        MRNMSIAdapter.createMSIComponentConstants();
      }
    }

    List<ViewManager> msiViewManagers = new ArrayList<>();

    for (String componentName : MRNMSIAdapter.convertedComponentNames) {
      msiViewManagers.add(new MSIViewManager(componentName, reactContext));
    }

    // The list is empty when the build failed or no adapted component is registered; it is still
    // returned.
    if (msiViewManagers.isEmpty()) {
      // 组件列表为空
      FLog.c("[MRNMSIPackage@createViewManagers]", "msiViewManagers empty");
    }

    return msiViewManagers;
  }
}
