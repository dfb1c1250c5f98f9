package com.dianping.nvbinarytunnel;

public final class BuildConfig {

  public BuildConfig() {
  }
}
