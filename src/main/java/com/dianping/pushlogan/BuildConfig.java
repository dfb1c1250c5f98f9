package com.dianping.pushlogan;

public final class BuildConfig {
}
