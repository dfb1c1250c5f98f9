package com.sankuai.waimai.foundation.utils;

public final class BuildConfig {
}
