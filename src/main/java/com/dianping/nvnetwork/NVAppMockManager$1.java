package com.dianping.nvnetwork;

import rx.functions.Action1;

class NVAppMockManager$1 implements Action1<Response> {
    NVAppMockManager$1() {
    }

    @Override
    public final void call(Response response) {
        throw null;
    }
}
