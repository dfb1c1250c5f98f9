package com.meituan.android.aurora.library;

public final class R {
}
