package com.sankuai.meituan.android.ui.widget;

public final class BuildConfig {
}
