package com.dianping.monitor;

public final class BuildConfig {
}
