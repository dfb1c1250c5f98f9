/*
 * Starts a download each time the Observable is subscribed and reports the outcome as one Boolean
 * through a DownloadListenerAdapter. The optional listener given here is called from that adapter.
 */
package com.sankuai.waimai.irmo.utils;

import android.text.TextUtils;

import com.sankuai.waimai.irmo.mach.vap.VapAnimLoadManager;

import rx.Observable;
import rx.Subscriber;

class LoadUrlOnSubscribe implements Observable.OnSubscribe<Boolean> {
    /**
     * loadManager is created with the url on the first subscription whose url is non-empty, and
     * later subscriptions keep using it.
     */
    public final String url; public final VapAnimLoadManager.IFileDownloadListener listener; public VapAnimLoadManager loadManager;

    public LoadUrlOnSubscribe(String url, VapAnimLoadManager.IFileDownloadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final void call(Subscriber<? super Boolean> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            final String url = this.url;
            if (!TextUtils.isEmpty(url)) {
                if (loadManager == null) { // 复用同一个下载器
                    loadManager = new VapAnimLoadManager(url);
                }

                // 转换回调
                VapAnimLoadManager.IFileDownloadListener downloadListener = new DownloadListenerAdapter(this, subscriber);

                // Set before download() so that this call's callback reaches the new subscriber; a
                // later subscription overwrites it.
                loadManager.downloadListener = downloadListener;
                loadManager.download(url);
            } else {
                // A null or empty url emits false instead of an error, so a zipped result becomes
                // false rather than failing.
                subscriber.onNext(false);
                subscriber.onCompleted();
                IrmoLog.log("VapLoadTaskBuilder loadVapAnim VapLoadTaskBuilder × url is empty");
            }
        }
    }
}
