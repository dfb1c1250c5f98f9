package com.sankuai.meituan.mquic;

public final class BuildConfig {

    public BuildConfig() {
    }
}
