package com.meituan.msi.effectvideo;

public final class BuildConfig {
}
