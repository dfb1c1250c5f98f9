package com.dianping.swipeback;

public final class BuildConfig {
}
