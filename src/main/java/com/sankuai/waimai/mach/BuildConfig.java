package com.sankuai.waimai.mach;

public final class BuildConfig {
}
