package com.sankuai.xm.imextra;

public final class BuildConfig {
}
