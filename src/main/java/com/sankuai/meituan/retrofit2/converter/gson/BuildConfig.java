package com.sankuai.meituan.retrofit2.converter.gson;

public final class BuildConfig {
}
