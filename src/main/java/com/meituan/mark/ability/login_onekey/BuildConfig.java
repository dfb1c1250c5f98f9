package com.meituan.mark.ability.login_onekey;

public final class BuildConfig {
}
