// Stands in for the Pike SDK's client base (the maker's gateway is absent): the client's context and config, start/stop
// by short names, and tag binding (tags are kept on the client).
package com.dianping.sdk.pike;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class PikeBaseClient {
    public final Context context;
    public final PikeConfig config;
    /** Tags bound to this client. */
    public final Set<String> tags = new CopyOnWriteArraySet<>();

    protected PikeBaseClient(Context context, PikeConfig config) {
        this.context = context;
        this.config = config;
    }

    public void start() {
    }

    public void stop() {
    }

    /** Keeps TAG on the client. */
    public void attachTag(String tag) {
        tags.add(tag);
    }

    public void detachTag(String tag) {
        tags.remove(tag);
    }

    /** Starts the client. */
    public void m() {
        start();
    }

    /** Stops the client. */
    public void n() {
        stop();
    }

    /** Binds TAG. */
    public void d(String tag, CommonCallback callback) {
        attachTag(tag);
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    /** Unbinds TAG. */
    public void o(String tag, CommonCallback callback) {
        detachTag(tag);
        if (callback != null) {
            callback.onSuccess("");
        }
    }
}
