package com.meituan.android.cipstorage;

import java.util.Objects;

import org.json.JSONObject;

final class VideoCacheCleaner$2 implements Runnable {
  public VideoCacheCleaner$2() {}

  @Override
  public void run() {
    ICIPSStrategyController.Default controller = CIPSMetricsContext.defaultController;
    JSONObject dependency = new JSONObject();
    // Throws NullPointerException while defaultController is not set.
    Objects.requireNonNull(controller);
  }
}
