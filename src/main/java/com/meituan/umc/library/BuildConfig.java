package com.meituan.umc.library;

public final class BuildConfig {
}
