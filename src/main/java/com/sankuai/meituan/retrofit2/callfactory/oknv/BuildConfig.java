package com.sankuai.meituan.retrofit2.callfactory.oknv;

public final class BuildConfig {
}
