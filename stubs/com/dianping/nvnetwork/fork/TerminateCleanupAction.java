// Stands in for Shark's end-of-request step: gives back the request's concurrency permit and dispatches the next queued request.
package com.dianping.nvnetwork.fork;

import com.dianping.nvnetwork.Request;

import rx.functions.Action0;

public final class TerminateCleanupAction implements Action0 {
    public final RxForkHttpService service;
    public final Request request;

    public TerminateCleanupAction(RxForkHttpService service, Request request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public void call() {
        service.releasePermit(request.reqId());
        service.processNextRequest();
    }
}
