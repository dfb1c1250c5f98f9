package com.dianping.oppopush;

public final class BuildConfig {
}
