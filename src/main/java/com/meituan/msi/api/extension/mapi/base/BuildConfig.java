package com.meituan.msi.api.extension.mapi.base;

public final class BuildConfig {
}
