package com.meituan.mark.ability.login_oauth;

public final class BuildConfig {
}
