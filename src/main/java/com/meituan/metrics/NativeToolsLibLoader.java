/*
 * Turns an asynchronous library load into a blocking call. It registers success and failure
 * callbacks, then waits up to five seconds on a latch, and returns true only when the success
 * callback ran in that time.
 */
package com.meituan.metrics;

import com.meituan.android.common.metricx.ILibLoader;
import com.meituan.android.common.metricx.utils.SoLoadUtils;
import com.meituan.android.common.metricx.utils.XLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class NativeToolsLibLoader implements ILibLoader{
    @Override
    public final boolean loadLibrary(final String soName) {
        // A mutable local holder lets the anonymous callbacks report the outcome, since captured
        // locals must be effectively final.
        final NativeToolsHandler.LoadSoStatus status = new NativeToolsHandler.LoadSoStatus();
        final CountDownLatch latch = new CountDownLatch(1);
        SoLoadUtils.b(soName, new SoLoadUtils.LibLoadCallback() {
            @Override
            public final void onLoadSuccess() {
                status.status = 2;
                latch.countDown();
            }

            @Override
            public final void onLoadFail(String msg) {
                status.status = 1;
                latch.countDown();
                XLog.b("Metrics.NativeToolsHandler", msg);
            }
        });

        try {
            // A timeout or an interrupt marks the load as failed.
            boolean result = latch.await(5000L, TimeUnit.MILLISECONDS);
            if (!result) {
                status.status = 1;
            }
        } catch (Throwable th) {
            status.status = 1;
        }

        return status.status == 2;
    }
}
