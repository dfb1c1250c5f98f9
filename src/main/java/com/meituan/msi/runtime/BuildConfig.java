package com.meituan.msi.runtime;

public final class BuildConfig {
}
