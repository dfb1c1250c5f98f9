package com.dianping.novapush;

public final class BuildConfig {

  public BuildConfig() {
  }
}
