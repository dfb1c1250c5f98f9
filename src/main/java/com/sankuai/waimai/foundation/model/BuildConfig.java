package com.sankuai.waimai.foundation.model;

public final class BuildConfig {
}
