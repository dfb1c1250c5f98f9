package com.sankuai.xm.group;

public final class BuildConfig {
}
