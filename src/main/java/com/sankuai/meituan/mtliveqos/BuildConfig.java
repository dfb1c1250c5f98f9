package com.sankuai.meituan.mtliveqos;

public final class BuildConfig {
}
