/*
 * Sync callback that reports the chosen result with the API name on every getResult call, so
 * repeated calls trace repeatedly.
 */
package com.meituan.msi.api;

import com.meituan.msi.context.ITraceApiReporter;

public class TraceSyncApiCallback extends SyncApiCallback {
    public ITraceApiReporter reporter;
    public String apiName;

    public TraceSyncApiCallback(ITraceApiReporter reporter, String apiName) {
        this.reporter = reporter;
        this.apiName = apiName;
    }

    @Override
    public final String getResult() {
        String ret = super.getResult();
        reporter.traceMsiCallback(ret, apiName);
        return ret;
    }
}
