package com.sankuai.network.release;

public final class BuildConfig {
}
