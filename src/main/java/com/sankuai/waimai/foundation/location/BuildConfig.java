package com.sankuai.waimai.foundation.location;

public final class BuildConfig {}
