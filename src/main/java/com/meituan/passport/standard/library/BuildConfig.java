package com.meituan.passport.standard.library;

public final class BuildConfig {
}
