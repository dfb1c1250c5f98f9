package com.dianping.push.medusa;

public final class BuildConfig {
}
