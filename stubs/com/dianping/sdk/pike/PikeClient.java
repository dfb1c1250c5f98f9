// Stands in for the Pike long-link client (the maker's message tunnel; no Pike gateway here): a started client hands
// what it sends to the local server registered for its business id, which answers through the client's receiver on
// the main thread; with no such server the tunnel is closed and every send fails.
package com.dianping.sdk.pike;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dianping.sdk.pike.message.MessageReceiver;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.message.PikeRrpcMessage;
import com.dianping.sdk.pike.message.PikeSendMessage;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PikeClient extends PikeBaseClient {
    /** A business's server on this machine: gets each message its clients send. */
    public interface LocalServer {
        void onMessage(PikeClient client, PikeSendMessage message);
    }

    public static final int ERROR_TUNNEL_CLOSED = -1;
    private static final Map<String, LocalServer> SERVERS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Receives what the server pushes (t in one release's callers, messageReceiver in another's). */
    public volatile MessageReceiver t;
    public volatile MessageReceiver messageReceiver;
    /** Receiver of sync pushes (obfuscated name). */
    public volatile MessageReceiver u;
    /** Hears whether the tunnel opened when start() is called without a callback. */
    public volatile CommonCallback listener;
    /** Receivers of the pushes of one business id. */
    private final Map<String, MessageReceiver> listeners = new ConcurrentHashMap<>();
    private volatile boolean started;

    private PikeClient(Context context, PikeConfig config) {
        super(context, config);
    }

    public static void registerLocalServer(String bizId, LocalServer server) {
        if (server == null) {
            SERVERS.remove(bizId);
        } else {
            SERVERS.put(bizId, server);
        }
    }

    public static PikeClient s(Context context, PikeConfig config) {
        return new PikeClient(context == null ? null : context.getApplicationContext(), config);
    }

    public static PikeClient newClient(Context context, PikeConfig config) {
        return s(context, config);
    }

    /** A client with no business config: its tunnel stays closed. */
    public static PikeClient newClient(Context context) {
        return s(context, null);
    }

    /** Pushes go to RECEIVER (delivered on the main thread; the executor is not used). */
    public void setMessageReceiver(MessageReceiver receiver, java.util.concurrent.ExecutorService executor) {
        this.messageReceiver = receiver;
    }

    /** Starts the client; CALLBACK hears whether the tunnel opened (only to a local server of its business). */
    public void start(CommonCallback callback) {
        m();
        if (callback == null) {
            return;
        }
        if (config != null && config.bizId != null && SERVERS.containsKey(config.bizId)) {
            callback.onSuccess(config.bizId);
        } else {
            callback.onFailed(ERROR_TUNNEL_CLOSED, "pike tunnel closed");
        }
    }

    public void sendRrpcMessage(PikeRrpcMessage message) {
        sendRrpcResponse(message);
    }

    /** Answers a server's request (obfuscated name). */
    public void t(PikeRrpcMessage message) {
        sendRrpcResponse(message);
    }

    /** Syncs KEY (obfuscated name): only a business with a server on this machine is answered. */
    public void p(String key, CommonCallback callback) {
        subscribe(key, callback);
    }

    /** Syncs the KEYS in one request (obfuscated name). */
    public void q(java.util.List<String> keys, CommonCallback callback) {
        subscribe(String.valueOf(keys), callback);
    }

    /** Starts the client. */
    public void m() {
        started = true;
    }

    public void start() {
        start(listener);
    }

    /** Hands the pushes of business BIZID to RECEIVER as well. */
    public void addMessageListener(String bizId, MessageReceiver receiver) {
        listeners.put(bizId, receiver);
    }

    public void stop() {
        started = false;
    }

    /** Subscribes to TOPIC: only a business with a server on this machine has topics. */
    public void subscribe(String topic, CommonCallback callback) {
        if (callback == null) {
            return;
        }
        if (started && config != null && config.bizId != null && SERVERS.containsKey(config.bizId)) {
            callback.onSuccess(topic);
        } else {
            callback.onFailed(ERROR_TUNNEL_CLOSED, "pike tunnel closed");
        }
    }

    /** An answer to a server's request: the local servers send none, so there is no one waiting for it. */
    public void sendRrpcResponse(PikeRrpcMessage message) {
    }

    /** Sends MESSAGE; CALLBACK hears whether the tunnel took it. */
    public void u(PikeSendMessage message, CommonCallback callback) {
        LocalServer server = started && config != null && config.bizId != null ? SERVERS.get(config.bizId) : null;
        if (server == null) {
            if (callback != null) {
                callback.onFailed(ERROR_TUNNEL_CLOSED, "pike tunnel closed");
            }
            return;
        }
        if (message.bizId == null) {
            message.bizId = config.bizId;
        }
        if (callback != null) {
            callback.onSuccess(message.messageId);
        }
        server.onMessage(this, message);
    }

    /** A server's push to this client, delivered on the config's executor or the main thread. */
    public void deliver(PikeRecvMessage message) {
        java.util.concurrent.Executor executor = config != null && config.executor != null ? config.executor : MAIN::post;
        executor.execute(() -> {
            MessageReceiver receiver = t != null ? t : messageReceiver;
            if (receiver != null) {
                receiver.onMessageReceived(Collections.singletonList(message));
            }
            MessageReceiver listener = message.bizId != null ? listeners.get(message.bizId) : null;
            if (listener != null && listener != receiver) {
                listener.onMessageReceived(Collections.singletonList(message));
            }
        });
    }
}
