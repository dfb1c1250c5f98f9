package com.meituan.mquic;

public final class R {
}
