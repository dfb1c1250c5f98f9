package com.sankuai.android.favorite;

public final class BuildConfig {
}
