package com.sankuai.meituan.common.net;

public final class R {
}
