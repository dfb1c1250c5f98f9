/*
 * Wraps the native probe call as an RxJava Observable and sends text logs to NetMonitorLog under
 * its tag.
 */
package com.meituan.mquic.base.probe;

import com.meituan.mquic.base.util.NetMonitorLog;

import rx.Observable;
import rx.Subscriber;

public class ProbeEngine {

    private static final String TAG = "ProbeEngine";

    /**
     * Cold: each subscription starts its own native task with the profile's values, and the
     * callback emits one result and then completes. The long the native call returns is discarded,
     * and no path signals onError.
     */
    public static Observable<ProbeResult> startProbeTask(final ProbeTaskProfile profile) {
        return Observable.create(new Observable.OnSubscribe<ProbeResult>() {

            @Override
            public void call(final Subscriber<? super ProbeResult> subscriber) {
                nativeStartProbeTask(profile.type, profile.count, profile.intervalMs, profile.timeoutMs, profile.ip, profile.port, new ProbeCallback() {
                    @Override
                    public void onResult(ProbeResult result) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public static void onLog(String msg) {
        NetMonitorLog.log(TAG, msg);
    }

    public static native long nativeStartProbeTask(int type, int count, int intervalMs, int timeoutMs, String ip, int port, ProbeCallback callback);
}
