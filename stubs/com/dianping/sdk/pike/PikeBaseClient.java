// Stands in for the Pike SDK's client base: start/stop by short names and tag binding (tags are kept on the client; no gateway here).
package com.dianping.sdk.pike;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;


public abstract class PikeBaseClient {
    /** Tags bound to this client. */
    public final Set<String> tags = new CopyOnWriteArraySet<>();

    public abstract void start();

    public abstract void stop();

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
        tags.add(tag);
        if (callback != null) {
            callback.onSuccess("");
        }
    }

    /** Unbinds TAG. */
    public void o(String tag, CommonCallback callback) {
        tags.remove(tag);
        if (callback != null) {
            callback.onSuccess("");
        }
    }
}
