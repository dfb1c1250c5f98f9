package com.meituan.mark.ability.msi_nested_container;

public final class BuildConfig {}
