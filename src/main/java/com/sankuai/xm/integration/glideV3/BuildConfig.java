package com.sankuai.xm.integration.glideV3;

public final class BuildConfig {
}
