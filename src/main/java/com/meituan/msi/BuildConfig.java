package com.meituan.msi;

public final class BuildConfig {

}
