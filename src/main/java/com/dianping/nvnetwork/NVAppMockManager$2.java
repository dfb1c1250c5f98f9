package com.dianping.nvnetwork;

import rx.functions.Action1;

class NVAppMockManager$2 implements Action1<Throwable> {
    NVAppMockManager$2() {
    }

    /**
     * The error is dropped; nothing is logged or rethrown.
     */
    @Override
    public final void call(Throwable th) {
    }
}
