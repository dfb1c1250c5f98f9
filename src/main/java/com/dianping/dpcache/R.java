package com.dianping.dpcache;

public final class R {
}
