package com.sankuai.waimai.foundation.core;

public final class BuildConfig {
}
