package com.facebook.infer.annotation;

public final class BuildConfig {
}
