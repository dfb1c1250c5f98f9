package com.sankuai.android.share;

public final class BuildConfig {
    public BuildConfig() {
    }
}
