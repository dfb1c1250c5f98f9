package com.meituan.mark.ability.msi_effect_video;

public final class BuildConfig {}
