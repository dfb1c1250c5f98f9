/*
 * JavaScript executor whose native hybrid state comes from one of two native initializers, chosen
 * by whether a RuntimeConfig is given.
 */
package com.facebook.quickjs.reactexecutor;

import com.facebook.RuntimeConfig;
import com.facebook.jni.HybridData;
import com.facebook.react.bridge.JavaScriptExecutor;

import javax.annotation.Nullable;

public class QuickJSExecutor extends JavaScriptExecutor {

  private static native HybridData initHybrid(long allocationLimit, boolean canDebug);

  private static native HybridData initHybridDefaultConfig();

  /**
   * A null config takes the native default setup; otherwise initHybrid gets allocation limit 0 and
   * debugging off, and the config's contents are not read.
   */
  public QuickJSExecutor(@Nullable RuntimeConfig config) {
    super(config == null
        ? initHybridDefaultConfig()
        : initHybrid(
            0,
            false))
            ;
  }

  @Override
  public final String getName() {
    return "QuickJSExecutor";
  }

  public static native boolean canLoadFile(String path);
}
