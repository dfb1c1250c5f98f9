package com.sankuai.meituan.retrofit2.downloader;

public final class BuildConfig {
}
