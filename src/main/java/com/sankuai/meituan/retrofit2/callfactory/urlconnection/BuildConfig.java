package com.sankuai.meituan.retrofit2.callfactory.urlconnection;

public final class BuildConfig {
}
