/*
 * Base for upload jobs run as a Runnable. Each task holds its send request plus the shared
 * NetSender and UploadStore singletons taken at construction. Subclasses report failure through
 * the optional error callback with code 10002, and report progress through the optional listener.
 * Both stay null until assigned, and until then these calls do nothing.
 */
package com.dianping.networklog;

abstract class UploadTask2 implements Runnable {
    public SendAction request;
    public NetSender settings;
    public UploadStore stats;
    public Logan.OnLisenterUploadStatus listener;
    public UploadTask2.ErrorCallback errorCallback;

    public UploadTask2(SendAction sendAction) {
        NetSender networkConfig = NetSender.Holder.instance;
        UploadStore uploadSettings = UploadStore.UploadStoreHolder.INSTANCE;
        this.request = sendAction;
        this.settings = networkConfig;
        this.stats = uploadSettings;
    }

    public final void reportError() {
        if (this.errorCallback != null) {
            this.errorCallback.onError(10002);
        }

    }

    public final void notifyUploadStatus(String dateStr, int status) {
        if (this.listener != null) {
            this.listener.onLisenterUploadLogStatus(dateStr, status);
        }

    }

    public interface ErrorCallback {
        void onError(int code);
    }
}
