package com.dianping.nvnetwork;

public final class BuildConfig {
}
