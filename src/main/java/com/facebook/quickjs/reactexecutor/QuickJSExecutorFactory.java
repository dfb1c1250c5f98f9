/*
 * Builds a QuickJSExecutor on each create call; its sampling profiler hooks do nothing.
 */
package com.facebook.quickjs.reactexecutor;

import com.facebook.RuntimeConfig;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;

public class QuickJSExecutorFactory implements JavaScriptExecutorFactory {

  /**
   * Final and set to null, so create always takes the executor's default native setup.
   */
  public final RuntimeConfig a = null;

  @Override
  public final JavaScriptExecutor create() {
    return new QuickJSExecutor(this.a);
  }

  @Override
  public final void startSamplingProfiler() {}

  @Override
  public final void stopSamplingProfiler(String filename) {}

  @Override
  public final String toString() {
    return "JSIExecutor+QuickJSRuntime";
  }
}
