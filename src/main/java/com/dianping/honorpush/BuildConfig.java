package com.dianping.honorpush;

public final class BuildConfig {
    public BuildConfig() {
    }
}
