package com.sankuai.waimai.foundation.router;

public final class BuildConfig {
}
