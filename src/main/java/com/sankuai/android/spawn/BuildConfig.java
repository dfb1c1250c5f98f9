package com.sankuai.android.spawn;

public final class BuildConfig {
}
