package com.sankuai.meituan.android.httpdns.business;

public final class BuildConfig {
}
