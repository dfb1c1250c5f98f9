package com.meituan.android.cookiemanager;

public final class R {
}
