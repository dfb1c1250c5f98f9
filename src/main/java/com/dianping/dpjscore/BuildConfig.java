package com.dianping.dpjscore;

public final class BuildConfig {
    public BuildConfig() {
    }
}
