package com.meituan.met.mercury.load;

public final class BuildConfig {
}
