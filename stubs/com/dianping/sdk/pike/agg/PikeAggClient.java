// Stands in for the Pike SDK's aggregate-channel client (the maker's message tunnel; no gateway here): joining and sending fail as with a closed tunnel, leaving succeeds.
package com.dianping.sdk.pike.agg;

import android.content.Context;


import com.dianping.sdk.pike.CommonCallback;
import com.dianping.sdk.pike.PikeClient;

public class PikeAggClient {
    public final Context context;
    public final PikeAggConfig config;
    public volatile PikeAggMessageReceiver receiver;
    public volatile boolean started;

    PikeAggClient(Context context, PikeAggConfig config) {
        this.context = context;
        this.config = config;
    }

    public static PikeAggClient newClient(Context context, PikeAggConfig config) {
        return new PikeAggClient(context, config);
    }

    public void setMessageReceiver(PikeAggMessageReceiver receiver) {
        this.receiver = receiver;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void join(String aggId, CommonCallback callback) {
        callback.onFailed(PikeClient.ERROR_TUNNEL_CLOSED, "tunnel closed");
    }

    public void leave(CommonCallback callback) {
        callback.onSuccess("");
    }

    public void sendMessage(PikeAggSendMessage message, CommonCallback callback) {
        callback.onFailed(PikeClient.ERROR_TUNNEL_CLOSED, "tunnel closed");
    }
}
