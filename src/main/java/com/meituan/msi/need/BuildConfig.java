package com.meituan.msi.need;

public final class BuildConfig {
}
