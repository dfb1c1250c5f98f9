/*
 * Request handler base that seals the start and progress callbacks as empty no-ops, so subclasses
 * respond only to the remaining RequestHandler callbacks.
 */
package com.dianping.dataservice;

public abstract class FullRequestHandlerWrapper<T extends Request, R extends Response> implements RequestHandler<T, R>, FullRequestHandle<T, R> {
    @Override
    public final void onRequestProgress(T request, int count, int total) {
    }

    @Override
    public final void onRequestStart(T request) {
    }
}
