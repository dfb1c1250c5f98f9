/*
 * Wraps another Callback2 and hands every response and failure to it unchanged, so an interceptor
 * can pass a separate callback object around the caller's own.
 */
package com.cmic.sso.sdk.net.interceptor;

import com.cmic.sso.sdk.net.response.Callback2;
import com.cmic.sso.sdk.net.response.Response2;
import com.cmic.sso.sdk.net.response.Result;

class ForwardingCallback implements Callback2 {
    public final Callback2 delegate;

    public ForwardingCallback(Callback2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResponse(Response2 response) {
        delegate.onResponse(response);
    }

    @Override
    public final void onFailure(Result result) {
        delegate.onFailure(result);
    }

}
