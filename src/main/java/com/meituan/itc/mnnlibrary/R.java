package com.meituan.itc.mnnlibrary;

public final class R {
}
