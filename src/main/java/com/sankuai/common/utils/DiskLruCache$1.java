package com.sankuai.common.utils;

import java.util.concurrent.Callable;

class DiskLruCache$1 implements Callable {
    DiskLruCache$1() {
    }

    public final Object call() throws Exception {
        throw null;
    }
}
