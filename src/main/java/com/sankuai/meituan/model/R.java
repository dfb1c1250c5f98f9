package com.sankuai.meituan.model;

public final class R {
}
