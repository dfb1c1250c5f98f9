package com.dianping.gryphon;

public final class BuildConfig {
    public BuildConfig() {
    }
}
