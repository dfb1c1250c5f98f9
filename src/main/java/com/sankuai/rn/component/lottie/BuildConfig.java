package com.sankuai.rn.component.lottie;

public final class BuildConfig {
}
