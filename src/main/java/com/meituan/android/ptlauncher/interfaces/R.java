package com.meituan.android.ptlauncher.interfaces;

public final class R {
}
