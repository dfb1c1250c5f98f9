package com.meituan.msi.lib;

public final class BuildConfig {}
