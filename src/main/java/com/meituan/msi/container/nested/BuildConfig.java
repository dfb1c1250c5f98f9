package com.meituan.msi.container.nested;

public final class BuildConfig {
}
