package com.sankuai.common.utils.permissionner;

public final class BuildConfig {
}
