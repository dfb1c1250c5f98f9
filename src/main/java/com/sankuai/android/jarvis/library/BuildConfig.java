package com.sankuai.android.jarvis.library;

public final class BuildConfig {
    public BuildConfig() {
    }
}
