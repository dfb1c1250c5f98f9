package com.sankuai.meituan.predownload.interfaces;

public final class R {
}
