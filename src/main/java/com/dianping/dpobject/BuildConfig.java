package com.dianping.dpobject;

public final class BuildConfig {
    public BuildConfig() {
    }
}
