package com.dianping.dpcache;

public final class BuildConfig {
    public BuildConfig() {
    }
}
