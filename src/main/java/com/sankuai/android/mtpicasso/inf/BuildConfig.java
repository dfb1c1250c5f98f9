package com.sankuai.android.mtpicasso.inf;

public final class BuildConfig {
    public BuildConfig() {
    }
}
