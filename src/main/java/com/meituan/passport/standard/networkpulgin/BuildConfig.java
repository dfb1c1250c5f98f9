package com.meituan.passport.standard.networkpulgin;

public final class BuildConfig {
}
