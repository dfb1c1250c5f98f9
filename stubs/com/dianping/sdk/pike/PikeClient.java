// Stands in for Pike's business client: the Pike server is the maker's, so the client never connects; subscriptions and sends fail with "not connected".
package com.dianping.sdk.pike;

import android.content.Context;

import com.dianping.sdk.pike.message.MessageReceiver;
import com.dianping.sdk.pike.message.PikeRrpcMessage;

public class PikeClient {
    public static final int ERROR_NOT_CONNECTED = -1;

    public final Context context;
    public final PikeConfig config;
    public volatile MessageReceiver messageReceiver;
    public volatile boolean started;

    PikeClient(Context context, PikeConfig config) {
        this.context = context;
        this.config = config;
    }

    public static PikeClient newClient(Context context, PikeConfig config) {
        return new PikeClient(context.getApplicationContext() != null ? context.getApplicationContext() : context, config);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void subscribe(String topic, CommonCallback callback) {
        if (callback != null) {
            callback.onFailed(ERROR_NOT_CONNECTED, "pike not connected");
        }
    }

    /** An answer to a server's request; with no connection there is no one to send it to. */
    public void sendRrpcResponse(PikeRrpcMessage message) {
    }
}
