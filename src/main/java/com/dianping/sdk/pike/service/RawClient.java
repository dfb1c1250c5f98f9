/*
 * Runs one Pike long-link client over a tunnel service. Outgoing beans are wrapped in PikeSession
 * objects, stamped with a request id and kept in pendingRequests until onReceive or onSendFailed
 * removes them and gives the packet or the error to that session's handler. Packets that match no
 * pending request go to pushHandlers by command number. Handler blocks, like the nested ones here,
 * update LoginInfo, sync offsets and rrpc sessions, and send delivery acks back. One HandlerThread
 * backs both the worker and rrpc Handlers, so posted tasks and rrpc timeout messages run one at a
 * time on it. A successful login resets the retry counter and replays unstarted sessions; on the
 * default tunnel it can also clear cached sync acks and start the consume-ack loop.
 */
package com.dianping.sdk.pike.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.nvtunnelkit.core.BidiMap;
import com.dianping.nvtunnelkit.exception.SendException;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.nvtunnelkit.utils.Utils;
import com.dianping.sdk.pike.CommonCallback;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.PikeSyncCacheManager;
import com.dianping.sdk.pike.PikeSyncNewManager;
import com.dianping.sdk.pike.TunnelStateListener;
import com.dianping.sdk.pike.auth.AuthInfoModel;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.handler.CommonHandler;
import com.dianping.sdk.pike.handler.CommonMessageDownHandler;
import com.dianping.sdk.pike.handler.MessageDownNewHandler;
import com.dianping.sdk.pike.handler.RepeatDelegate;
import com.dianping.sdk.pike.handler.RetryDelegate;
import com.dianping.sdk.pike.message.MessageIdGenerator;
import com.dianping.sdk.pike.message.MessageSendModel;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.packet.AckConfirmReplyBean;
import com.dianping.sdk.pike.packet.AddAliasReplyBean;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.BaseSendBean;
import com.dianping.sdk.pike.packet.BindTagReplyBean;
import com.dianping.sdk.pike.packet.BizLoginReplyBean;
import com.dianping.sdk.pike.packet.CustomHeadBean;
import com.dianping.sdk.pike.packet.LoginReplyBean;
import com.dianping.sdk.pike.packet.LoginUserIdReplyBean;
import com.dianping.sdk.pike.packet.LogoutBizIdReplyBean;
import com.dianping.sdk.pike.packet.LogoutUserIdReplyBean;
import com.dianping.sdk.pike.packet.MessageDownReplyBean;
import com.dianping.sdk.pike.packet.MessageDownSendBean;
import com.dianping.sdk.pike.packet.MessageUpReplyBean;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.RrpcConsumeNewBean;
import com.dianping.sdk.pike.packet.RrpcConsumeReportUpReplyBean;
import com.dianping.sdk.pike.packet.RrpcConsumeReportUpSendBean;
import com.dianping.sdk.pike.packet.RrpcConsumeReportUpSendNewBean;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyBean;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.packet.RrpcMessageDownSendBean;
import com.dianping.sdk.pike.packet.RrpcMessageUpSendNewBean;
import com.dianping.sdk.pike.packet.SyncReplyBean;
import com.dianping.sdk.pike.packet.SyncSendNewBean;
import com.dianping.sdk.pike.packet.SyncTopicBean;
import com.dianping.sdk.pike.util.PikeExecutor;
import com.dianping.sdk.pike.util.PikeMonitorUtils;
import com.dianping.sdk.pike.util.PikeUtils;
import com.meituan.android.cipstorage.CIPStorageCenter;

import dianping.com.nvlinker.NVLinker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One Pike long-link client: sends beans through its tunnel as sessions, matches replies to them
 * by request id and hands pushes to the handlers of their command.
 */
public class RawClient implements PikeTunnel.Callback {

    /** What the gateway knows of this client after login. */
    public static class LoginInfo {
        /**
         * Written by the login handler blocks and read from other threads, for example by
         * getConnectionInfo, hence volatile. Both stay empty until a login reply fills them, and
         * LogoutUserIdBlock sets userId back to empty.
         */
        public volatile String sessionId = "";
        public volatile String userId = "";
        /**
         * Holds one alias list per bizId. BizLoginBlock, AddAliasBlock and addAlias replace a
         * bizId's list with a fresh copy rather than appending to it, and LogoutBizIdBlock drops
         * the bizId's entry.
         */
        public final Map<String, List<String>> alias = new ConcurrentHashMap<>();
        /**
         * Holds the union of alias names across bizIds. Because it is a set, adding the same name
         * twice from different replies keeps a single entry.
         */
        public final Set<String> aliasSet = new CopyOnWriteArraySet<>();
        /**
         * Holds one tag list per bizId, replaced as a whole by each BindTagBlock success.
         */
        public final Map<String, List<String>> tags = new ConcurrentHashMap<>();
    }

    /** Reports the consume offsets not yet acked, then runs again while acks stay on. */
    public class RrpcConsumeAckTask implements Runnable {
        @Override
        public void run() {
            // consumeAckSending stays true while an old-format consume report is waiting for its
            // reply, and RrpcConsumeReportBlock clears it. Skipping here keeps two reports from
            // being in flight at once.
            if (!consumeAckSending.get()) {
                // The task is given a null finish hook, so nothing runs after the report goes out.
                new ConsumeAckSendTask(RawClient.this, null).run();
            }
        }
    }

    /** Tries the tunnel again when the network comes back. */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arrive on the main thread. Posting moves ensureReady onto the worker
            // thread, so starting the tunnel runs in order with the client's other queued work.
            post(new Runnable() {
                @Override
                public void run() {
                    ensureReady();
                }
            });
        }
    }

    /**
     * sendBean uses this value, which sendRequest turns into 10 × 1000 = 10000 ms per session.
     */
    public static final int DEFAULT_TIMEOUT_SECONDS = 10;

    public final Context context;
    public final String tag;
    public final boolean isSecondary;
    /**
     * Wall-clock time of construction, passed along with the sync monitoring events.
     */
    public final long initTime = System.currentTimeMillis();
    public final IPikeTunnelService tunnel;
    public final ReceiverManager receiverManager;
    public final PikeSyncManager syncManager;
    public final PikeSyncNewManager syncNewManager;
    public final LoginInfo loginInfo = new LoginInfo();
    /**
     * Set from the login reply. On the default tunnel the same token also becomes
     * MessageIdGenerator's base id.
     */
    public volatile String token = "";
    public volatile boolean loginState;
    /**
     * Goes up on each failed login and back to 0 on success. LoginBlock.failedBlock compares it
     * with PikeCoreConfig.maxLoginRetryTimes.
     */
    public volatile int loginRetryCount;
    public final AtomicBoolean consumeAckSending = new AtomicBoolean();
    public final AtomicBoolean newConsumeAckSending = new AtomicBoolean();
    /**
     * Flipped once with compareAndSet, so the delayed consume-ack task is scheduled at most once
     * per client, however many logins succeed.
     */
    public final AtomicBoolean rrpcAckLoopStarted = new AtomicBoolean();
    /**
     * Remembers per topic name whether confirmSyncMessage was told it is a KV topic.
     */
    public final Map<String, Boolean> kvTopics = new ConcurrentHashMap<>();
    /**
     * Used as a concurrent set: each listener is stored as both key and value.
     */
    public final Map<TunnelStateListener, TunnelStateListener> tunnelStateListeners = new ConcurrentHashMap<>();
    /**
     * Keyed by rrpcId. Only pushes judged OK by RrpcMessageDownBlock are added here.
     */
    public final Map<String, PikeRrpcSession> rrpcSessions = new ConcurrentHashMap<>();
    /** Sessions sent and not yet answered, by request id. */
    public final Map<String, PikeSession> pendingRequests = new ConcurrentHashMap<>();
    /** Down acks waiting for the next flush. */
    public final List<MessageDownSendBean> pendingMessages = new CopyOnWriteArrayList<>();
    /**
     * Keyed by PikeSession.sessionId, not by request id. Each entry is removed when the session's
     * reply or send failure arrives.
     */
    private final Map<String, BaseHandler<?>> sessionHandlers = new ConcurrentHashMap<>();
    /**
     * Keyed by packet command. The constructor fills 104 and 100; packets with any other command
     * and no pending request are dropped.
     */
    private final Map<Integer, BaseHandler<?>> pushHandlers = new ConcurrentHashMap<>();
    private final Handler worker;
    /**
     * Shares the worker's looper, so rrpc timeout messages never run at the same time as worker
     * tasks. Being a separate Handler lets rrpc messages be told apart from worker messages.
     */
    private final Handler rrpcHandler;

    public RawClient(Context context, String tunnelName) {
        // Keeps only the application context, so the client does not pin a shorter-lived context.
        // A null context stays null.
        this.context = context == null ? null : context.getApplicationContext();
        this.tag = "RawClient-" + tunnelName;
        // Any tunnel name other than "default" makes the client secondary. For example "default"
        // gives false and "im" gives true. The secondary flag keeps the client from touching the
        // shared message id base and the sync caches.
        this.isSecondary = !"default".equals(tunnelName);
        HandlerThread thread = new HandlerThread(tag);
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that is not alive.
        thread.start();
        this.worker = new Handler(thread.getLooper());
        this.rrpcHandler = new Handler(thread.getLooper());
        this.tunnel = new PikeTunnelService(this.context);
        // The callback is registered before any send can happen, so no reply arrives without a
        // listener.
        this.tunnel.setCallback(this);
        this.receiverManager = new ReceiverManager(this);
        this.syncManager = new PikeSyncManager(this.context, "pike_sync_" + tunnelName);
        this.syncNewManager = new PikeSyncNewManager(this.context, this);
        // Command 104 is handled by MessageDownNewHandler with block RawClient$39, and command 100
        // by CommonMessageDownHandler with block RawClient$38.
        BaseHandler<RrpcMessageDownReplyNewBean> down = new MessageDownNewHandler<>(this);
        down.handlerBlock = new RawClient$39(this);
        pushHandlers.put(104, down);
        CommonMessageDownHandler control = new CommonMessageDownHandler<>(this);
        control.handlerBlock = new RawClient$38(this);
        pushHandlers.put(100, control);
    }

    /**
     * Static setter through which the nested handler blocks flip loginState.
     */
    public static void setLoginState(RawClient client, boolean state) {
        client.loginState = state;
    }

    public final void post(Runnable runnable) {
        worker.post(runnable);
    }

    public final void postDelayed(Runnable runnable, long delayMillis) {
        worker.postDelayed(runnable, delayMillis);
    }

    /**
     * Behaves the same as post: the task is queued on the worker thread, not run inline, even when
     * the caller is already on that thread.
     */
    public final void runOnWorker(Runnable runnable) {
        worker.post(runnable);
    }

    public final Handler getRrpcHandler() {
        return rrpcHandler;
    }

    public final String getStatusInfo() {
        // Builds a one-line diagnostic string, such as "login:true,tunnel:false,pending:3".
        return "login:" + loginState + ",tunnel:" + tunnel.isTunnelReady() + ",pending:" + pendingRequests.size();
    }

    public final String getConnectionInfo() {
        return "session:" + loginInfo.sessionId + ",ready:" + tunnel.isTunnelReady();
    }

    /** Starts the tunnel if it is not on yet. */
    public final void ensureReady() {
        // Once the tunnel is enabled, further calls do nothing, so repeated network broadcasts and
        // login retries do not restart it.
        if (!tunnel.isEnable()) {
            tunnel.start();
        }
    }

    /** Login goes out once the tunnel is ready; until then it is tried again later. */
    public final void login() {
        // Only makes sure the tunnel is started and logs when it is not ready yet.
        // LoginBlock.failedBlock calls this method again for each retry.
        ensureReady();
        if (!tunnel.isTunnelReady()) {
            PikeLogger.log(tag, "login skipped, tunnel not ready");
        }
    }

    public final void afterLogin() {
        // Iterates over a copy because sendSession puts into pendingRequests during the loop.
        // Sessions are resent with retry false, so each gets its sessionId as request id.
        for (PikeSession session : new ArrayList<>(pendingRequests.values())) {
            if (!session.started) {
                sendSession(session, false);
            }
        }
    }

    public final void prepareRrpc() {
        ensureReady();
    }

    /**
     * Clears both in-flight flags on login, so a report whose reply was lost with the old
     * connection does not block every later report.
     */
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
        // A null collection changes nothing. Otherwise the bizId's list is replaced by a copy and
        // every name is added to the union set.
        if (alias == null) {
            return;
        }
        loginInfo.alias.put(bizId, new ArrayList<>(alias));
        loginInfo.aliasSet.addAll(alias);
    }

    public final void sendBean(BaseSendBean bean, CommonCallback callback) {
        // Sends with the 10-second default timeout and a retry count of 0.
        sendRequest(bean, DEFAULT_TIMEOUT_SECONDS, 0, callback);
    }

    /**
     * Takes its timeout in milliseconds and always sets it, unlike sendRequest, which takes
     * seconds.
     */
    public final void send(BaseSendBean bean, long timeoutMillis, int retryCount, CommonCallback callback) {
        PikeSession session = newSession(bean, retryCount, callback);
        session.timeoutMillis = timeoutMillis;
        sendSession(session, false);
    }

    public final void sendRequest(BaseSendBean bean, int timeoutSeconds, int retryCount, CommonCallback callback) {
        PikeSession session = newSession(bean, retryCount, callback);
        // A timeout of 0 or less keeps the session's own default. For example, 5 gives 5 × 1000 =
        // 5000 ms, computed in long so large values do not overflow int.
        if (timeoutSeconds > 0) {
            session.timeoutMillis = timeoutSeconds * 1000L;
        }
        sendSession(session, false);
    }

    public final void sendSyncRequest(SyncSendNewBean bean, CommonCallback callback) {
        sendBean(bean, callback);
    }

    public final void sendDownAck(MessageDownSendBean bean) {
        // Each ack is queued, then drained by a worker task. An ack added before an earlier task
        // runs goes out with that task, and the later task finds nothing left to send. Removing
        // while iterating is allowed because CopyOnWriteArrayList iterates over a snapshot.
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
        // Skips the queue and sends on the caller's thread.
        sendBean(bean, null);
    }

    public final void sendMessageDownAck(MessageDownSendBean bean) {
        sendDownAck(bean);
    }

    /** Acks each consumed offset of a sync reply as its own up message. */
    public final void sendRrpcUserAck(RrpcMessageDownReplyNewBean reply, String bizId, HashSet<Integer> offsets) {
        // Each offset becomes its own worker task with its own up bean for the reply's topic. An
        // empty set sends nothing.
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
        // Only records whether the topic is KV and logs the offset change from localOffset to the
        // reply's ackOffset; no offset is stored here.
        kvTopics.put(reply.topicName, isKvTopic);
        PikeLogger.debug(tag, "sync confirmed " + bizId + "/" + reply.topicName + " from " + localOffset + " to " + reply.ackOffset);
    }

    public final void sendSession(PikeSession session, boolean retry) {
        BaseSendBean bean = session.sendBean;
        if (bean == null) {
            return;
        }
        // On a retry the bean keeps the request id it already carries, so a late reply to the
        // earlier attempt still matches. A first send uses sessionId. For example, session "s7"
        // first goes out as "s7", and its retry reuses "s7" unless the bean's id was null.
        String requestId = retry && bean.requestId != null ? bean.requestId : session.sessionId;
        bean.requestId = requestId;
        bean.onSendStart(requestId);
        session.started = true;
        // Start time comes from a monotonic millisecond clock, so wall-clock changes do not skew
        // the measured round trip.
        session.startTime = com.dianping.nvtunnelkit.utils.Utils.nanoTimeMillis();
        // The session is registered before the packet leaves, so a reply that arrives quickly on
        // the tunnel's thread still finds it in pendingRequests.
        pendingRequests.put(requestId, session);
        tunnel.send(new Packet(requestId, bean));
    }

    private PikeSession newSession(BaseSendBean bean, int retryCount, CommonCallback callback) {
        PikeSession session = new PikeSession();
        session.sendBean = bean;
        session.callback = callback;
        session.retryCount = retryCount;
        // Each session gets a fresh CommonHandler keyed by its sessionId, labelled "send " plus
        // the bean's command (an empty command when the bean is null).
        sessionHandlers.put(session.sessionId, new CommonHandler<>(this, BaseReplyBean.class, "send " + (bean == null ? "" : bean.command()), -1));
        return session;
    }

    @Override
    public void onReceive(Packet packet) {
        // remove makes each request id match at most once. A second packet with the same id finds
        // no session and is then routed as a push by its command.
        PikeSession session = packet.requestId == null ? null : pendingRequests.remove(packet.requestId);
        // A matched session is answered by the handler stored under its sessionId. An unmatched
        // packet uses the push handler for its command, and an unknown command leaves the handler
        // null so the packet is ignored.
        BaseHandler<?> handler = session != null ? sessionHandlers.remove(session.sessionId) : pushHandlers.get(packet.command);
        if (handler != null) {
            handler.handleMessage(session, packet);
        }
        // finish runs after the handler, so the handler still sees the session in its live state.
        if (session != null) {
            session.finish();
        }
    }

    @Override
    public void onSendFailed(Packet packet, Throwable reason) {
        PikeSession session = packet.requestId == null ? null : pendingRequests.remove(packet.requestId);
        // A failure for a request that is unknown or already answered is ignored.
        if (session == null) {
            return;
        }
        BaseHandler<?> handler = sessionHandlers.remove(session.sessionId);
        // When no cause is given, the message "send failed" is used, keeping the error text
        // non-null.
        SendException e = new SendException(reason == null ? "send failed" : reason.getMessage(), reason);
        if (handler != null) {
            handler.handleSendError(session, e);
        } else if (session.callback != null) {
            session.callback.onFailed(-1, e.getMessage());
        }
        session.finish();
    }

    /**
     * Listens for the platform connectivity broadcast so each network change triggers ensureReady.
     * Any registration error is printed and swallowed, and the client then runs without that
     * trigger.
     */
    static class RegisterNetworkReceiverTask implements Runnable {
      public final RawClient client;

      public RegisterNetworkReceiverTask(RawClient paramRawClient) {
        this.client = paramRawClient;
      }

      @Override
      public final void run() {
        try {
          IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
          RawClient.NetworkChangeReceiver networkChangeReceiver = this.client.new NetworkChangeReceiver();
          this.client.context.registerReceiver(networkChangeReceiver, intentFilter);
          return;
        } catch (Exception exception) {
          exception.printStackTrace();
          return;
        } 
      }
    }

    static class SessionRetryDelegate implements RetryDelegate {
      public final RawClient client;

      public SessionRetryDelegate(RawClient paramRawClient) {
        this.client = paramRawClient;
      }

      @Override
      public final void retry(final PikeSession session) {
        // The retry is moved onto the worker thread. onSendRetry runs on the bean before
        // sendSession is called with retry true, which keeps the bean's request id.
        this.client.runOnWorker(new Runnable() {
              @Override
              public final void run() {
                if (session.sendBean != null)
                  session.sendBean.onSendRetry(); 
                SessionRetryDelegate.this.client.sendSession(session, true);
              }
            });
      }
    }

    static class DownAckRepeatDelegate implements RepeatDelegate<MessageDownSendBean> {
      public final RawClient client;

      public DownAckRepeatDelegate(RawClient paramRawClient) {
        this.client = paramRawClient;
      }

      @Override
      public final void repeat(@NonNull final MessageDownSendBean bean) {
        // A repeated down ack goes back through the queued sendDownAck path on the worker thread.
        this.client.runOnWorker(new Runnable() {
              @Override
              public final void run() {
                DownAckRepeatDelegate.this.client.sendDownAck(bean);
              }
            });
      }
    }

    static class LoginBlock extends BaseHandler.BaseHandlerBlock {
        public final RawClient client;

        public LoginBlock(RawClient client) {
            this.client = client;
        }

        @Override
        public final void successBlock(BaseReplyBean serverAck) {
            LoginReplyBean replyBean = (LoginReplyBean) serverAck;
            // Login state and session info are set before afterLogin runs, so resent sessions go
            // out on a client already marked logged in.
            RawClient.setLoginState(this.client, true);
            this.client.loginRetryCount = 0;
            this.client.loginInfo.sessionId = replyBean.sessionId;
            this.client.token = replyBean.token;
            // Only the default tunnel seeds the base id of the shared MessageIdGenerator instance,
            // so secondary tunnels cannot overwrite it.
            if (!this.client.isSecondary) {
                MessageIdGenerator.getInstance().baseMessageId = replyBean.token;
            }
            this.client.afterLogin();
            ReceiverManager receiverManager = this.client.receiverManager;
            // Only the last receiver in each bizId's list is told about the login. For example, a
            // list [a, b] notifies only b. Receivers are collected before any call, so a receiver
            // that changes eventReceivers does not disturb the loop.
            List<ClientEventReceiver> results = new ArrayList<>();
            for (Map.Entry<String, List<ClientEventReceiver>> entry : receiverManager.eventReceivers.entrySet()) {
                List<ClientEventReceiver> list = entry.getValue();
                if (list != null && !list.isEmpty()) {
                    results.add(list.get(list.size() - 1));
                }
            }
            for (ClientEventReceiver receiver : results) {
                if (receiver != null) {
                    receiver.onLoginSuccess();
                }
            }
            // With the config flag set, the default tunnel drops both the in-memory and the stored
            // sync ack info on every login. A storage error is only logged and does not stop the
            // rest of the login handling.
            if (!this.client.isSecondary && PikeCoreConfig.clearSyncAckOnLogin) {
                PikeSyncManager syncManager = this.client.syncManager;
                syncManager.checkInit();
                try {
                    syncManager.ackInfoCache.clear();
                    CIPStorageCenter.instance(syncManager.context, syncManager.storageChannel, 2).clearByDefaultConfig();
                } catch (Exception e) {
                    PikeLogger.log("PikeSyncManager", "removeAckInfo error");
                }
            }
            // The new sync path clears the topic status cache and its stored channel only when the
            // cache manager is enabled. Errors are swallowed here without a log.
            if (!this.client.isSecondary && PikeCoreConfig.isSyncNewEnabled()) {
                PikeSyncNewManager pikeSyncNewManager = this.client.syncNewManager;
                if (pikeSyncNewManager != null) {
                    pikeSyncNewManager.checkRawClient();
                    PikeSyncCacheManager cacheManager = PikeSyncCacheManager.getInstance();
                    try {
                        if (cacheManager.enabled) {
                            cacheManager.topicStatusCache.clear();
                            Context context = cacheManager.context;
                            if (context != null) {
                                CIPStorageCenter.instance(context, "pike_ack_report_new", 2).clearByDefaultConfig();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            if (!this.client.isSecondary && PikeCoreConfig.enableRrpcConsumeAck) {
                this.client.resetRrpcConsumeAck();
                // The first consume-ack report is scheduled 1000 ms after the first successful
                // login, and compareAndSet keeps later logins from scheduling it again.
                if (this.client.rrpcAckLoopStarted.compareAndSet(false, true)) {
                    PikeLogger.log(this.client.tag, "start rrpc consume ack loop");
                    PikeExecutor executor = PikeExecutor.getInstance();
                    RawClient.RrpcConsumeAckTask task = this.client.new RrpcConsumeAckTask();
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    executor.scheduledExecutor.schedule(task, 1000, unit);
                }
            }
        }

        @Override
        public final void failedBlock(int reason) {
            RawClient.setLoginState(this.client, false);
            RawClient client = this.client;
            // Login is marked failed and the counter goes up before deciding whether to retry.
            client.loginRetryCount++;
            // Retries stop only when the count is above the maximum and the tunnel is also not
            // ready. While the tunnel is ready, retries go on past the maximum. For example, with
            // a maximum of 3, the fourth failure stops retrying only if the tunnel is down.
            if (this.client.loginRetryCount > PikeCoreConfig.maxLoginRetryTimes && !this.client.tunnel.isTunnelReady()) {
                PikeLogger.log(this.client.tag, "login beyond max times");
                return;
            }
            // Reason -64 retries at once; any other reason waits 1000 ms on the worker.
            long delay = reason == -64 ? 0 : 1000;
            this.client.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    PikeLogger.log(LoginBlock.this.client.tag, "login retry");
                    LoginBlock.this.client.login();
                }
            }, delay);
        }
    }

    static class BizLoginBlock extends BaseHandler.BaseHandlerBlock {
        public final RawClient client;

        public BizLoginBlock(RawClient client) {
            this.client = client;
        }

        @Override
        public final void successBlock(BaseReplyBean replyBean) {
            BizLoginReplyBean loginReply = (BizLoginReplyBean) replyBean;
            // The alias is stored only when StringUtils.b accepts it, and it then replaces the
            // bizId's list with a one-element list.
            if (StringUtils.b(loginReply.alias)) {
                this.client.loginInfo.alias.put(loginReply.bizId, new ArrayList<>(Arrays.asList(loginReply.alias)));
                if (PikeCoreConfig.enableAliasSet) {
                    this.client.loginInfo.aliasSet.add(loginReply.alias);
                }
            }
            ClientEventReceiver receiver = this.client.receiverManager.getEventReceiver(loginReply.bizId);
            if (receiver != null) {
                AuthInfoModel authInfoModel = new AuthInfoModel();
                authInfoModel.extras = loginReply.extra;
                // The client counts as authorized exactly when the reply does not ask for a new
                // login.
                authInfoModel.authorized = !loginReply.needReLogin;
                MessageSendModel sendModel = new MessageSendModel();
                // Fields are copied only when in range: messageWindow must be positive,
                // messageRetryCount may be 0, and messageRetryInterval must be positive. The first
                // is capped by sendRetryTimes; for example, a window of 5 with sendRetryTimes 3
                // gives 3.
                if (loginReply.messageWindow > 0) {
                    sendModel.sendRetryInterval = loginReply.messageWindow < sendModel.sendRetryTimes ? loginReply.messageWindow : sendModel.sendRetryTimes;
                }
                if (loginReply.messageRetryCount >= 0) {
                    sendModel.sendTimeout = loginReply.messageRetryCount;
                }
                if (loginReply.messageRetryInterval > 0) {
                    sendModel.sendExpireTime = loginReply.messageRetryInterval;
                }
                authInfoModel.sendModel = sendModel;
                receiver.onAuthInfoUpdate(authInfoModel);
                receiver.onStickyInfoUpdate(loginReply.route);
            }
        }
    }

    static class AddAliasBlock extends BaseHandler.BaseHandlerBlock {
        public final RawClient client;

        public AddAliasBlock(RawClient client) {
            this.client = client;
        }

        @Override
        public final void successBlock(BaseReplyBean replyBean) {
            AddAliasReplyBean aliasReply = (AddAliasReplyBean) replyBean;
            // In every branch the bizId's list ends up as a copy of the reply's list. With the
            // alias set enabled, every name is also added to the union set.
            if (!PikeCoreConfig.enableAliasSet) {
                this.client.loginInfo.alias.put(aliasReply.bizId, new ArrayList<>(aliasReply.alias));
                return;
            }
            if (PikeCoreConfig.aliasReplaceBizIds.contains(aliasReply.bizId)) {
                this.client.loginInfo.alias.put(aliasReply.bizId, new ArrayList<>(aliasReply.alias));
            } else {
                this.client.addAlias(aliasReply.bizId, aliasReply.alias);
            }
            this.client.loginInfo.aliasSet.addAll(aliasReply.alias);
        }
    }

    static class BindTagBlock extends BaseHandler.BaseHandlerBlock {
        public final RawClient client;

        public BindTagBlock(RawClient client) {
            this.client = client;
        }

        @Override
        public final void successBlock(BaseReplyBean replyBean) {
            BindTagReplyBean tagReply = (BindTagReplyBean) replyBean;
            // Replaces the bizId's tag list as a whole; tags from earlier replies are not merged
            // in.
            this.client.loginInfo.tags.put(tagReply.bizId, new ArrayList<>(tagReply.tags));
        }
    }

    static class MessageUpBlock extends BaseHandler.BaseHandlerBlock {
        public final RawClient client;

        public MessageUpBlock(RawClient client) {
            this.client = client;
        }

        @Override
        public final void successBlock(BaseReplyBean replyBean) {
            MessageUpReplyBean messageUpReply = (MessageUpReplyBean) replyBean;
            ClientEventReceiver receiver = this.client.receiverManager.getEventReceiver(messageUpReply.bizId);
            if (receiver != null) {
                // The route from the up reply is passed to the bizId's event receiver as sticky
                // info.
                receiver.onStickyInfoUpdate(messageUpReply.route);
            }
        }
    }

    static class MessageDownBlock extends BaseHandler.BaseHandlerBlock {
        public final RawClient client;

        public MessageDownBlock(RawClient client) {
            this.client = client;
        }

        @Override
        public final void successBlock(BaseReplyBean baseBean) {
            MessageDownReplyBean replyBean = (MessageDownReplyBean) baseBean;
            RawClient client = this.client;
            String messageId = replyBean.messageId;
            String bizId = replyBean.bizId;
            PikeRecvMessage recvMessage = new PikeRecvMessage();
            recvMessage.messageId = messageId;
            recvMessage.bizId = bizId;
            recvMessage.payload = replyBean.message;
            MessageDownSendBean ackBean = new MessageDownSendBean();
            try {
                ClientMessageReceiver receiver = client.receiverManager.getMessageReceiver(bizId);
                byte[] data = replyBean.message;
                // The ack status records the outcome: 1 means delivered to a receiver, 0 means a
                // payload arrived but no receiver was registered for the bizId, and -1 means the
                // payload was null or empty.
                if (data != null && data.length != 0) {
                    if (receiver != null) {
                        ackBean.status = 1;
                        // The receiver gets a one-element list holding this message.
                        receiver.onMessageReceived(Arrays.asList(new PikeRecvMessage[]{recvMessage}));
                        PikeMonitorUtils.reportMessageDown(bizId, replyBean, true, false);
                    } else {
                        ackBean.status = 0;
                        PikeMonitorUtils.reportMessageDown(bizId, replyBean, false, false);
                    }
                } else {
                    ackBean.status = -1;
                    PikeMonitorUtils.reportMessageDown(bizId, replyBean, false, false);
                }
            } finally {
                // the ack is always sent back, whatever the delivery result
                ackBean.bzid = bizId;
                ackBean.messageId = messageId;
                // The ack goes through the queued sendDownAck path, not the immediate one.
                client.sendMessageDownAck(ackBean);
            }
        }
    }

    static class LogoutUserIdBlock extends BaseHandler.BaseHandlerBlock<LogoutUserIdReplyBean> {
      public final RawClient client;

      public LogoutUserIdBlock(RawClient paramRawClient) {
        this.client = paramRawClient;
      }

      @Override
      public final void successBlock(LogoutUserIdReplyBean paramLogoutUserIdReplyBean) {
        this.client.loginInfo.userId = "";
      }
    }

    static class LogoutBizIdBlock extends BaseHandler.BaseHandlerBlock<LogoutBizIdReplyBean> {
      public final RawClient client;

      public LogoutBizIdBlock(RawClient paramRawClient) {
        this.client = paramRawClient;
      }

      @Override
      public final void successBlock(LogoutBizIdReplyBean paramLogoutBizIdReplyBean) {
        this.client.loginInfo.alias.remove(paramLogoutBizIdReplyBean.bizId);
      }
    }

    static class LoginUserIdBlock extends BaseHandler.BaseHandlerBlock<LoginUserIdReplyBean> {
      public final RawClient client;

      public LoginUserIdBlock(RawClient paramRawClient) {
        this.client = paramRawClient;
      }

      @Override
      public final void successBlock(LoginUserIdReplyBean paramLoginUserIdReplyBean) {
        this.client.loginInfo.userId = paramLoginUserIdReplyBean.userId;
      }
    }

    static class SyncReplyBlock extends BaseHandler.BaseHandlerBlock<SyncReplyBean> {
      public final RawClient client;

      public SyncReplyBlock(RawClient paramRawClient) {
        this.client = paramRawClient;
      }

      @Override
      public final void successBlock(SyncReplyBean paramSyncReplyBean) {
        PikeSyncManager pikeSyncManager = this.client.syncManager;
        pikeSyncManager.checkInit();
        // A null reply or an empty bizId changes nothing. checkInit has already run by then.
        if (paramSyncReplyBean != null && !StringUtils.isEmpty(paramSyncReplyBean.bizId)) {
          PikeSyncManager.TopicRecord topicRecord;
          Map<Integer, SyncTopicBean> map = pikeSyncManager.getTopicMap(paramSyncReplyBean.bizId);
          // opType 2 wipes every topic for the bizId, whatever the topics list holds.
          if (2 == paramSyncReplyBean.opType) {
            map.clear();
          } else {
            if (paramSyncReplyBean.topics != null) {
              // A null or empty topics list changes nothing. Entries that are null or have
              // topicInt 0 or less are skipped.
              if (paramSyncReplyBean.topics.isEmpty())
                return; 
              for (SyncTopicBean syncTopicBean : paramSyncReplyBean.topics) {
                if (syncTopicBean != null && syncTopicBean.topicInt > 0) {
                  // opType 0 stores the topic with its offset and opType 1 removes it; other
                  // values leave the map unchanged. Whatever the opType, a named topic still has
                  // its name mapping and record saved. For example, opType 1 for topic 5 named "t"
                  // removes 5 but still records "t" → 5.
                  if (paramSyncReplyBean.opType != 0) {
                    if (paramSyncReplyBean.opType == 1)
                      map.remove(Integer.valueOf(syncTopicBean.topicInt)); 
                  } else {
                    map.put(Integer.valueOf(syncTopicBean.topicInt), pikeSyncManager.createTopicBean(syncTopicBean.topicInt, syncTopicBean.offset));
                  } 
                  if (StringUtils.isNotEmpty(syncTopicBean.topic)) {
                    pikeSyncManager.getTopicNameMap(paramSyncReplyBean.bizId).put(syncTopicBean.topic, syncTopicBean.topicInt);
                    topicRecord = new PikeSyncManager.TopicRecord();
                    topicRecord.topicInt = syncTopicBean.topicInt;
                    topicRecord.offset = syncTopicBean.offset;
                    pikeSyncManager.saveTopicRecord(paramSyncReplyBean.bizId, syncTopicBean.topic, topicRecord);
                  } 
                } 
              } 
              return;
            } 
            return;
          } 
        } 
      }
    }

    static class RrpcMessageDownBlock extends BaseHandler.BaseHandlerBlock<RrpcMessageDownReplyBean> {
      public final RawClient client;

      public RrpcMessageDownBlock(RawClient paramRawClient) {
        this.client = paramRawClient;
      }

      @Override
      public final void successBlock(RrpcMessageDownReplyBean paramRrpcMessageDownReplyBean) {
        RawClient rawClient = this.client;
        PikeRrpcPushStatus repeatStatus = PikeRrpcPushStatus.Repeat;
        PikeRrpcPushStatus emptyStatus = PikeRrpcPushStatus.Message_NULL;
        PikeRrpcPushStatus okStatus = PikeRrpcPushStatus.OK;
        String messageId = paramRrpcMessageDownReplyBean.messageId;
        String bizId = paramRrpcMessageDownReplyBean.bizId;
        PikeRrpcPushStatus invalidStatus = PikeRrpcPushStatus.Invalid;
        PikeRecvMessage pikeRecvMessage = new PikeRecvMessage();
        pikeRecvMessage.messageId = messageId;
        pikeRecvMessage.topicName = bizId;
        pikeRecvMessage.payload = paramRrpcMessageDownReplyBean.message;
        rawClient.prepareRrpc();
        PikeRrpcSession pikeRrpcSession = new PikeRrpcSession();
        pikeRecvMessage.senderId = pikeRrpcSession.rrpcId;
        pikeRrpcSession.bizId = paramRrpcMessageDownReplyBean.bizId;
        pikeRrpcSession.messageId = paramRrpcMessageDownReplyBean.messageId;
        pikeRrpcSession.topicInt = paramRrpcMessageDownReplyBean.topicInt;
        pikeRrpcSession.topicOffset = paramRrpcMessageDownReplyBean.topicOffset;
        pikeRrpcSession.timeout = paramRrpcMessageDownReplyBean.timeout;
        // A timeout of 0 or less falls back to 25000 ms.
        if (pikeRrpcSession.timeout <= 0L)
          pikeRrpcSession.timeout = 25000L; 
        PikeSyncManager pikeSyncManager = rawClient.syncManager;
        pikeSyncManager.checkInit();
        // The status starts as Invalid, so an empty bizId, an unknown topicInt or a thrown
        // exception all leave the push Invalid.
        PikeRrpcPushStatus pushStatus = invalidStatus;
        try {
          String sessionBizId = pikeRrpcSession.bizId;
          if (pikeRecvMessage.payload == null || pikeRecvMessage.payload.length == 0) {
            PikeLogger.info("PikeSyncManager", "sync  push is invalid, message is empty");
            pushStatus = emptyStatus;
          } else if (StringUtils.isEmpty(sessionBizId)) {
            PikeLogger.info("PikeSyncManager", "sync push is invalid, bizId is empty");
          } else if (pikeRrpcSession.topicInt > 0) {
            // The push's topicInt is turned back into a topic name through the reverse side of the
            // bizId's name map. A name that cannot be found makes the push Invalid.
            BidiMap bidiMap = pikeSyncManager.getTopicNameMap(sessionBizId);
            Integer integer = pikeRrpcSession.topicInt;
            pikeRrpcSession.topic = (String) (integer == null ? null : bidiMap.valueToKey.get(integer));
            if (StringUtils.isEmpty(pikeRrpcSession.topic)) {
              PikeLogger.info("PikeSyncManager", "sync push is invalid, topicInt: " + pikeRrpcSession.topicInt);
            } else {
              pikeRecvMessage.bizId = pikeRrpcSession.topic;
              if (pikeSyncManager.getTopicMap(sessionBizId).containsKey(pikeRrpcSession.topicInt)) {
                int offset = ((SyncTopicBean) pikeSyncManager.getTopicMap(sessionBizId).get(pikeRrpcSession.topicInt)).offset;
                // An offset at or below the stored one counts as a repeat. For example, with 10
                // stored, offset 10 is Repeat and offset 11 is OK. Topics not in the map, and
                // pushes with topicInt 0 or less, are OK.
                if (pikeRrpcSession.topicOffset <= offset) {
                  PikeLogger.info("PikeSyncManager", "sync push is repeat, current offset: " + offset + ", push offset: " + pikeRrpcSession.topicOffset);
                  pushStatus = repeatStatus;
                } else {
                  pushStatus = okStatus;
                } 
              } else {
                pushStatus = okStatus;
              } 
            } 
          } else {
            pushStatus = okStatus;
          } 
        } catch (Exception exception) {
          PikeLogger.error("PikeSyncManager", "sync push is invalid", exception);
        }
        // Only OK pushes become tracked rrpc sessions. Unless timeouts are disabled, a timeout
        // message carrying the rrpcId is queued on the rrpc handler for the session's timeout, and
        // startTime is set only in that case.
        if (okStatus.equals(pushStatus)) {
          rawClient.rrpcSessions.put(pikeRrpcSession.rrpcId, pikeRrpcSession);
          if (!PikeCoreConfig.rrpcTimeoutDisabled) {
            Message message = Message.obtain();
            message.what = pikeRrpcSession.messageWhat;
            message.obj = new PikeRrpcSessionTimeoutException(pikeRrpcSession.rrpcId);
            rawClient.getRrpcHandler().sendMessageDelayed(message, pikeRrpcSession.timeout);
            AtomicInteger idCounter = PikeUtils.idCounter;
            pikeRrpcSession.startTime = Utils.nanoTimeMillis();
            PikeLogger.info("PikeRrpcSession", "rrpc session start, rrpcId: " + pikeRrpcSession.rrpcId + ", bizId: " + pikeRrpcSession.bizId + ", topic: " + pikeRrpcSession.topic + ", offset: " + pikeRrpcSession.topicOffset);
          } 
        } 
        MessageDownSendBean sendBean = new RrpcMessageDownSendBean();
        try {
          ClientMessageReceiver clientMessageReceiver = rawClient.receiverManager.getMessageReceiver(bizId);
          // The message is delivered only when a receiver exists and the push is OK. Otherwise the
          // ack status is 2 for a repeat, -1 for an empty payload, and 0 for an invalid push or a
          // missing receiver.
          if (clientMessageReceiver != null && okStatus.equals(pushStatus)) {
            sendBean.status = 1;
            clientMessageReceiver.onRrpcMessageReceived(Arrays.asList(new PikeRecvMessage[] { pikeRecvMessage }));
            PikeMonitorUtils.reportRrpcMessage(bizId, paramRrpcMessageDownReplyBean, true, true);
          } else {
            if (repeatStatus.equals(pushStatus)) {
              sendBean.status = 2;
            } else if (emptyStatus.equals(pushStatus)) {
              sendBean.status = -1;
            } else {
              sendBean.status = 0;
            } 
            PikeMonitorUtils.reportRrpcMessage(bizId, paramRrpcMessageDownReplyBean, false, true);
          } 
        } finally {
          sendBean.bzid = bizId;
          sendBean.messageId = messageId;
          // With saveRrpcOffset on, the push's offset is saved even when the push was a repeat or
          // invalid, because this runs in finally.
          if (PikeCoreConfig.saveRrpcOffset)
            rawClient.syncManager.saveConsumeOffset(bizId, paramRrpcMessageDownReplyBean.topicInt, paramRrpcMessageDownReplyBean.topicOffset); 
          // The config decides between sending the ack on this thread and queuing it on the
          // worker.
          if (PikeCoreConfig.sendAckImmediately) {
            rawClient.sendDownAckImmediately(sendBean);
          } else {
            rawClient.sendDownAck(sendBean);
          } 
        } 
      }
    }

    static class AckConfirmBlock extends BaseHandler.BaseHandlerBlock<AckConfirmReplyBean> {
      public final RawClient client;

      public AckConfirmBlock(RawClient paramRawClient) {
        this.client = paramRawClient;
      }

      @Override
      public final void failedBlock(int paramInt) {
        // A failed ack confirm is only logged; a success does nothing.
        PikeLogger.info(this.client.tag, "ack confirm fail");
      }

      @Override
      public final void successBlock(AckConfirmReplyBean paramAckConfirmReplyBean) {}
    }

    static class RrpcConsumeReportBlock extends BaseHandler.BaseHandlerBlock<RrpcConsumeReportUpReplyBean> {
      public final RawClient client;

      public RrpcConsumeReportBlock(RawClient paramRawClient) {
        this.client = paramRawClient;
      }

      @Override
      public final void failedBlock(int paramInt) {
        PikeLogger.debug(this.client.tag, "consume ack confirm fail");
        // On failure the cached consume acks are kept, so the next report sends them again.
        // Clearing the flag lets the next RrpcConsumeAckTask run send.
        this.client.consumeAckSending.set(false);
        this.client.syncManager.onConsumeAckFinished();
      }

      @Override
      public final void successBlock(RrpcConsumeReportUpReplyBean paramRrpcConsumeReportUpReplyBean) {
        PikeLogger.debug(this.client.tag, "consume ack confirm success");
        PikeSyncManager pikeSyncManager = this.client.syncManager;
        pikeSyncManager.checkInit();
        // On success both the in-memory consume acks and the whole stored channel are cleared,
        // then the flag is released. A storage error is only logged.
        try {
          if (pikeSyncManager.consumeAckCache != null)
            pikeSyncManager.consumeAckCache.clear(); 
          CIPStorageCenter.instance(pikeSyncManager.context, pikeSyncManager.storageChannel, 2).clearByDefaultConfig();
        } catch (Exception exception) {
          PikeLogger.info("PikeSyncManager", "clearConsumeAckInfo error");
        } 
        this.client.consumeAckSending.set(false);
        this.client.syncManager.onConsumeAckFinished();
      }
    }

    static class ConsumeAckSendTask implements Runnable {
      public final RawClient client;
      public final Runnable onFinish;

      public ConsumeAckSendTask(RawClient paramRawClient, Runnable paramRunnable) {
        this.client = paramRawClient;
        this.onFinish = paramRunnable;
      }

      @Override
      public final void run() {
        // Up to two reports are sent: an old-format report when any consume status exists, and a
        // new-format one when the new sync path is on. onFinish runs in finally, so it runs even
        // if building or sending a report throws.
        try {
          RrpcConsumeReportUpSendBean rrpcConsumeReportUpSendBean = new RrpcConsumeReportUpSendBean();
          rrpcConsumeReportUpSendBean.consumeStatus = this.client.syncManager.getConsumeStatus();
          PikeLogger.debug(this.client.tag, "rrpc consume ack task, size:" + rrpcConsumeReportUpSendBean.consumeStatus.size());
          if (!rrpcConsumeReportUpSendBean.consumeStatus.isEmpty()) {
            // The flag is set before the send, so an RrpcConsumeAckTask that runs meanwhile skips.
            this.client.consumeAckSending.set(true);
            this.client.sendBean(rrpcConsumeReportUpSendBean, null);
          } 
          PikeSyncNewManager syncNewManager = this.client.syncNewManager;
          if (PikeCoreConfig.isSyncNewEnabled() && syncNewManager != null) {
            List<RrpcConsumeNewBean> list = syncNewManager.collectConsumeBeans();
            if (!list.isEmpty()) {
              // The first bean supplies the bizId and topicName for the header of the whole list.
              // If either is empty, nothing of the list is sent.
              RrpcConsumeNewBean rrpcConsumeNewBean = list.get(0);
              if (rrpcConsumeNewBean != null && !TextUtils.isEmpty(rrpcConsumeNewBean.bizId) && !TextUtils.isEmpty(rrpcConsumeNewBean.topicName)) {
                String bizId = rrpcConsumeNewBean.bizId;
                String topicName = rrpcConsumeNewBean.topicName;
                RrpcConsumeReportUpSendNewBean rrpcConsumeReportUpSendNewBean = new RrpcConsumeReportUpSendNewBean();
                rrpcConsumeReportUpSendNewBean.messageId = MessageIdGenerator.getInstance().nextMessageId();
                rrpcConsumeReportUpSendNewBean.setPacketVersion(3);
                rrpcConsumeReportUpSendNewBean.setCustomHeader(new CustomHeadBean(bizId, topicName));
                rrpcConsumeReportUpSendNewBean.bizId = bizId;
                rrpcConsumeReportUpSendNewBean.topicName = topicName;
                rrpcConsumeReportUpSendNewBean.bizConsumeList = list;
                // Marks a new-format report as in flight before sending. resetRrpcConsumeAck
                // clears this flag on login.
                this.client.newConsumeAckSending.set(true);
                this.client.sendBean(rrpcConsumeReportUpSendNewBean, null);
                // Records a monitoring event with the list, the connection and tunnel state, the
                // config flag and the number of pending requests at send time.
                PikeMonitorUtils.reportSyncEvent(7, 109, bizId, topicName, list.toString(), 1, "send rrpc minute user ack success 109", this.client.getConnectionInfo(), this.client.initTime, NVLinker.getStatus(), this.client.tunnel.isEnable(), PikeCoreConfig.rrpcAckEnabled, this.client.pendingRequests.size());
              } 
            } 
          } 
          return;
        } finally {
          if (this.onFinish != null)
            this.onFinish.run(); 
        } 
      }
    }
}
