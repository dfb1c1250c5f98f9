package com.sankuai.xm.ui;

public final class BuildConfig {
}
