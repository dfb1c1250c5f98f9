/*
 * Wraps an ApiCallback so each success or failure string is first reported to the trace reporter
 * with the API name, then forwarded to the delegate.
 */
package com.meituan.msi.api;

import com.meituan.msi.context.ITraceApiReporter;

public class TraceAsyncApiCallback implements ApiCallback {
    public ITraceApiReporter reporter;
    public ApiCallback delegate;
    public String apiName;

    public TraceAsyncApiCallback(ITraceApiReporter reporter, String apiName, ApiCallback delegate) {
        this.reporter = reporter;
        this.delegate = delegate;
        this.apiName = apiName;
    }

    @Override
    public final void onFail(Object failure) {
        // Tracing comes first; if it throws, the delegate never receives the failure.
        reporter.traceMsiCallback((String) failure, apiName);
        delegate.onFail(failure);
    }

    @Override
    public final void onSuccess(Object response) {
        reporter.traceMsiCallback((String) response, apiName);
        delegate.onSuccess(response);
    }
}
