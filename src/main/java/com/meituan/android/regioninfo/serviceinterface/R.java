package com.meituan.android.regioninfo.serviceinterface;

public final class R {
}
