package com.meituan.android.common.fingerprint;

public final class BuildConfig {

}
