/*
 * Adapts an RxJava Subscriber into one onResult callback: each emitted item is forwarded, any
 * error is turned into KQPullResult.error(), and completion is ignored, so observers handle
 * success and failure in one place.
 */
package com.meituan.android.paykeqing;

import com.meituan.android.paykeqing.core.action.KQPullResult;

import rx.Subscriber;

public class KQInterface {

    public interface KQTest {
    }

    public static abstract class PullerObserver extends Subscriber<KQPullResult> {
        public abstract void onResult(KQPullResult kQPullResult);

        @Override // rx.Observer
        public final void onNext(KQPullResult kQPullResult) {
            onResult(kQPullResult);
        }

        @Override // rx.Observer
        public final void onCompleted() {
        }

        @Override // rx.Observer
        public final void onError(Throwable th) {
            onResult(KQPullResult.error());
        }
    }
}
