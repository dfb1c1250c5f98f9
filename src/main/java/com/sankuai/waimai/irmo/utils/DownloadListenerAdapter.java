/*
 * Bridges one download's callbacks into a single Rx result. On success or failure it first
 * forwards to the caller's listener, which is held by the outer subscribe object, and then emits
 * true or false and completes.
 */
package com.sankuai.waimai.irmo.utils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.irmo.mach.vap.VapAnimLoadManager;

import java.io.File;

import rx.Subscriber;

class DownloadListenerAdapter implements VapAnimLoadManager.IFileDownloadListener {
    public final LoadUrlOnSubscribe outer; public final Subscriber subscriber;

    public DownloadListenerAdapter(LoadUrlOnSubscribe outer, Subscriber subscriber) {
        this.outer = outer;
        this.subscriber = subscriber;
    }

    @Override
    public final void onDownloadSuccess(@NonNull File file) {
        // Once the subscriber has unsubscribed, the whole callback is dropped, including the
        // forward to the external listener.
        if (!subscriber.isUnsubscribed()) {
            if (outer.listener != null) {
                outer.listener.onDownloadSuccess(file);
            }
            IrmoLog.log("VapLoadTaskBuilder loadVapAnim VapLoadTaskBuilder √");
            // Exactly one value followed by completion, so a zip over several downloads can pair
            // this result with the others.
            subscriber.onNext(true);
            subscriber.onCompleted();
        }
    }

    @Override
    public final void onDownloadFailed() {
        if (!subscriber.isUnsubscribed()) {
            if (outer.listener != null) {
                outer.listener.onDownloadFailed();
            }
            IrmoLog.log("VapLoadTaskBuilder loadVapAnim VapLoadTaskBuilder × DownloadFailed");
            subscriber.onNext(false);
            subscriber.onCompleted();
        }
    }
}
