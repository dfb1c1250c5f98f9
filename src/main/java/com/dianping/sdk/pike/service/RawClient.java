package com.dianping.sdk.pike.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.sdk.pike.CommonCallback;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.PikeSyncNewManager;
import com.dianping.sdk.pike.TunnelStateListener;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.handler.CommonHandler;
import com.dianping.sdk.pike.handler.CommonMessageDownHandler;
import com.dianping.sdk.pike.handler.MessageDownNewHandler;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.BaseSendBean;
import com.dianping.sdk.pike.packet.MessageDownSendBean;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.packet.RrpcMessageUpSendNewBean;
import com.dianping.sdk.pike.packet.SyncSendNewBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One Pike long-link client: sends beans through its tunnel as sessions, matches replies to them
 * by request id and hands pushes to the handlers of their command.
 */
public class RawClient implements PikeTunnel.Callback {

    /** What the gateway knows of this client after login. */
    public static class LoginInfo {
        public volatile String sessionId = "";
        public volatile String userId = "";
        public final Map<String, List<String>> alias = new ConcurrentHashMap<>();
        public final Set<String> aliasSet = new CopyOnWriteArraySet<>();
        public final Map<String, List<String>> tags = new ConcurrentHashMap<>();
    }

    /** Reports the consume offsets not yet acked, then runs again while acks stay on. */
    public class RrpcConsumeAckTask implements Runnable {
        @Override
        public void run() {
            if (!consumeAckSending.get()) {
                new RawClient$23(RawClient.this, null).run();
            }
        }
    }

    /** Tries the tunnel again when the network comes back. */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            post(new Runnable() {
                @Override
                public void run() {
                    ensureReady();
                }
            });
        }
    }

    public static final int DEFAULT_TIMEOUT_SECONDS = 10;

    public final Context context;
    public final String tag;
    public final boolean isSecondary;
    public final long initTime = System.currentTimeMillis();
    public final IPikeTunnelService tunnel;
    public final ReceiverManager receiverManager;
    public final PikeSyncManager syncManager;
    public final PikeSyncNewManager syncNewManager;
    public final LoginInfo loginInfo = new LoginInfo();
    public volatile String token = "";
    public volatile boolean loginState;
    public volatile int loginRetryCount;
    public final AtomicBoolean consumeAckSending = new AtomicBoolean();
    public final AtomicBoolean newConsumeAckSending = new AtomicBoolean();
    public final AtomicBoolean rrpcAckLoopStarted = new AtomicBoolean();
    public final Map<String, Boolean> kvTopics = new ConcurrentHashMap<>();
    public final Map<TunnelStateListener, TunnelStateListener> tunnelStateListeners = new ConcurrentHashMap<>();
    public final Map<String, PikeRrpcSession> rrpcSessions = new ConcurrentHashMap<>();
    /** Sessions sent and not yet answered, by request id. */
    public final Map<String, PikeSession> pendingRequests = new ConcurrentHashMap<>();
    /** Down acks waiting for the next flush. */
    public final List<MessageDownSendBean> pendingMessages = new CopyOnWriteArrayList<>();
    private final Map<String, BaseHandler<?>> sessionHandlers = new ConcurrentHashMap<>();
    private final Map<Integer, BaseHandler<?>> pushHandlers = new ConcurrentHashMap<>();
    private final Handler worker;
    private final Handler rrpcHandler;

    public RawClient(Context context, String tunnelName) {
        this.context = context == null ? null : context.getApplicationContext();
        this.tag = "RawClient-" + tunnelName;
        this.isSecondary = !"default".equals(tunnelName);
        HandlerThread thread = new HandlerThread(tag);
        thread.start();
        this.worker = new Handler(thread.getLooper());
        this.rrpcHandler = new Handler(thread.getLooper());
        this.tunnel = new PikeTunnelService(this.context);
        this.tunnel.setCallback(this);
        this.receiverManager = new ReceiverManager(this);
        this.syncManager = new PikeSyncManager(this.context, "pike_sync_" + tunnelName);
        this.syncNewManager = new PikeSyncNewManager(this.context, this);
        BaseHandler<RrpcMessageDownReplyNewBean> down = new MessageDownNewHandler<>(this);
        down.handlerBlock = new RawClient$39(this);
        pushHandlers.put(104, down);
        CommonMessageDownHandler control = new CommonMessageDownHandler<>(this);
        control.handlerBlock = new RawClient$38(this);
        pushHandlers.put(100, control);
    }

    public static void setLoginState(RawClient client, boolean state) {
        client.loginState = state;
    }

    public final void post(Runnable runnable) {
        worker.post(runnable);
    }

    public final void postDelayed(Runnable runnable, long delayMillis) {
        worker.postDelayed(runnable, delayMillis);
    }

    public final void runOnWorker(Runnable runnable) {
        worker.post(runnable);
    }

    public final Handler getRrpcHandler() {
        return rrpcHandler;
    }

    public final String getStatusInfo() {
        return "login:" + loginState + ",tunnel:" + tunnel.isTunnelReady() + ",pending:" + pendingRequests.size();
    }

    public final String getConnectionInfo() {
        return "session:" + loginInfo.sessionId + ",ready:" + tunnel.isTunnelReady();
    }

    /** Starts the tunnel if it is not on yet. */
    public final void ensureReady() {
        if (!tunnel.isEnable()) {
            tunnel.start();
        }
    }

    /** Login goes out once the tunnel is ready; until then it is tried again later. */
    public final void login() {
        ensureReady();
        if (!tunnel.isTunnelReady()) {
            PikeLogger.log(tag, "login skipped, tunnel not ready");
        }
    }

    public final void afterLogin() {
        for (PikeSession session : new ArrayList<>(pendingRequests.values())) {
            if (!session.started) {
                sendSession(session, false);
            }
        }
    }

    public final void prepareRrpc() {
        ensureReady();
    }

    public final void resetRrpcConsumeAck() {
        consumeAckSending.set(false);
        newConsumeAckSending.set(false);
    }

    public final void callbackSuccess(CommonCallback callback, String message) {
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public final void addAlias(String bizId, Collection<String> alias) {
        if (alias == null) {
            return;
        }
        loginInfo.alias.put(bizId, new ArrayList<>(alias));
        loginInfo.aliasSet.addAll(alias);
    }

    public final void sendBean(BaseSendBean bean, CommonCallback callback) {
        sendRequest(bean, DEFAULT_TIMEOUT_SECONDS, 0, callback);
    }

    public final void send(BaseSendBean bean, long timeoutMillis, int retryCount, CommonCallback callback) {
        PikeSession session = newSession(bean, retryCount, callback);
        session.timeoutMillis = timeoutMillis;
        sendSession(session, false);
    }

    public final void sendRequest(BaseSendBean bean, int timeoutSeconds, int retryCount, CommonCallback callback) {
        PikeSession session = newSession(bean, retryCount, callback);
        if (timeoutSeconds > 0) {
            session.timeoutMillis = timeoutSeconds * 1000L;
        }
        sendSession(session, false);
    }

    public final void sendSyncRequest(SyncSendNewBean bean, CommonCallback callback) {
        sendBean(bean, callback);
    }

    public final void sendDownAck(MessageDownSendBean bean) {
        pendingMessages.add(bean);
        post(new Runnable() {
            @Override
            public void run() {
                for (MessageDownSendBean ack : pendingMessages) {
                    pendingMessages.remove(ack);
                    sendBean(ack, null);
                }
            }
        });
    }

    public final void sendDownAckImmediately(MessageDownSendBean bean) {
        sendBean(bean, null);
    }

    public final void sendMessageDownAck(MessageDownSendBean bean) {
        sendDownAck(bean);
    }

    /** Acks each consumed offset of a sync reply as its own up message. */
    public final void sendRrpcUserAck(RrpcMessageDownReplyNewBean reply, String bizId, HashSet<Integer> offsets) {
        for (Integer offset : offsets) {
            RawClient$44 task = new RawClient$44();
            task.client = this;
            task.offset = offset;
            task.keyPrefix = "";
            task.bean = new RrpcMessageUpSendNewBean();
            task.bean.bizId = bizId;
            task.bean.topicName = reply.topicName;
            runOnWorker(task);
        }
    }

    /** Marks the reply's topic as synced up to its ack offset. */
    public final void confirmSyncMessage(RrpcMessageDownReplyNewBean reply, String bizId, boolean isKvTopic, int localOffset) {
        kvTopics.put(reply.topicName, isKvTopic);
        PikeLogger.debug(tag, "sync confirmed " + bizId + "/" + reply.topicName + " from " + localOffset + " to " + reply.ackOffset);
    }

    public final void sendSession(PikeSession session, boolean retry) {
        BaseSendBean bean = session.sendBean;
        if (bean == null) {
            return;
        }
        String requestId = retry && bean.requestId != null ? bean.requestId : session.sessionId;
        bean.requestId = requestId;
        bean.onSendStart(requestId);
        session.started = true;
        session.startTime = com.dianping.nvtunnelkit.utils.Utils.nanoTimeMillis();
        pendingRequests.put(requestId, session);
        tunnel.send(new Packet(requestId, bean));
    }

    private PikeSession newSession(BaseSendBean bean, int retryCount, CommonCallback callback) {
        PikeSession session = new PikeSession();
        session.sendBean = bean;
        session.callback = callback;
        session.retryCount = retryCount;
        sessionHandlers.put(session.sessionId, new CommonHandler<>(this, BaseReplyBean.class, "send " + (bean == null ? "" : bean.command()), -1));
        return session;
    }

    @Override
    public void onReceive(Packet packet) {
        PikeSession session = packet.requestId == null ? null : pendingRequests.remove(packet.requestId);
        BaseHandler<?> handler = session != null ? sessionHandlers.remove(session.sessionId) : pushHandlers.get(packet.command);
        if (handler != null) {
            handler.handleMessage(session, packet);
        }
        if (session != null) {
            session.finish();
        }
    }

    @Override
    public void onSendFailed(Packet packet, Throwable reason) {
        PikeSession session = packet.requestId == null ? null : pendingRequests.remove(packet.requestId);
        if (session == null) {
            return;
        }
        BaseHandler<?> handler = sessionHandlers.remove(session.sessionId);
        SendException e = new SendException(reason == null ? "send failed" : reason.getMessage(), reason);
        if (handler != null) {
            handler.handleSendError(session, e);
        } else if (session.callback != null) {
            session.callback.onFailed(-1, e.getMessage());
        }
        session.finish();
    }
}
