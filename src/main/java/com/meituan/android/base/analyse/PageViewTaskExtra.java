package com.meituan.android.base.analyse;

class PageViewTaskExtra implements Runnable {
    @Override
    public final void run() {
        // always fails with a NullPointerException
        throw null;
    }
}
