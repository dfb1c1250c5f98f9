package com.sankuai.android.mtpicasso;

public final class BuildConfig {
    public BuildConfig() {
    }
}
