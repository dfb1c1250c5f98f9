package com.dianping.nvlbservice;

public final class BuildConfig {

  public BuildConfig() {
  }
}
