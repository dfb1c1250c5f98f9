package com.sankuai.meituan.kernel.net;

public final class BuildConfig {
}
