package com.sankuai.xm.coredata;

public final class BuildConfig {
}
