package com.facebook.common.logging;

public final class BuildConfig {
}
