package com.meituan.passport.basemodule;

public final class BuildConfig {
}
