package com.meituan.android.quickpass.uptsmlib;

public final class R {
}
