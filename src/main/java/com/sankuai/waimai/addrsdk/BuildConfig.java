package com.sankuai.waimai.addrsdk;

public final class BuildConfig {
}
