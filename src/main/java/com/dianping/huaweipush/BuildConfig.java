package com.dianping.huaweipush;

public final class BuildConfig {
    public BuildConfig() {
    }
}
