package com.dianping.sdk.pike;

public final class BuildConfig {
}
