package com.sankuai.statictunnel;

public final class BuildConfig {
}
