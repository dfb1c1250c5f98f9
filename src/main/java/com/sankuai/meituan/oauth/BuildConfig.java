package com.sankuai.meituan.oauth;

public final class BuildConfig
{
}
