/*
 * Manages push-based config sync over a Pike client. Callers register per-key clients, and
 * incoming messages are routed to those clients, or, for the cleanCache topic, turned into
 * old-version cleanup calls on the listener. Clients started before onPikeReady wait in
 * pendingClients and are then passed together to one pikeClient.q call with a HornBatchSyncClient;
 * clients started later go straight to pikeClient.p. registerSyncListener must come before
 * onPikeReady, and pikeClient exists only after it, so replyRrpc and startConfigCleanSync depend
 * on that order. With resync enabled, each return to the foreground passes a snapshot of all keys
 * to a resync-mode batch, and batchSyncing allows only one batch at a time.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dianping.sdk.pike.CommonCallback;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.message.MessageReceiver;
import com.dianping.sdk.pike.message.PikeRecvMessage;
import com.dianping.sdk.pike.message.PikeRrpcMessage;
import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Inner;
import com.meituan.android.common.horn.extra.sync.ISyncCallback;
import com.meituan.android.common.horn.extra.sync.ISyncClient;
import com.meituan.android.common.horn.extra.sync.ISyncService;
import com.meituan.android.common.horn.extra.sync.ISyncServiceListener;
import com.meituan.android.common.horn.log.TraceLog;
import com.meituan.android.common.horn.log.TraceLogNode;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Horn协同服务
 *
 */
public class PikeSyncService implements MessageReceiver, ISyncService {
    /**
     * Every client started so far, keyed by final config key (including the .test suffix when
     * used). A later start for the same key replaces the entry.
     */
    public final ConcurrentHashMap<String, HornSyncClient> clients;
    /**
     * Null means Pike is ready. The null check and the add both happen under this lock, so a
     * client ends up either in the list taken by onPikeReady or passed directly to pikeClient.
     */
    @GuardedBy("this")
    public volatile LinkedList pendingClients; //startConfigSync进来了但还没有初始化SDK，丢到这里缓存了
    public PikeClient pikeClient;
    public ExecutorService executor;

    public ISyncServiceListener listener;
    /**
     * Set by the first onPikeReady call; later calls return at once.
     */
    public final AtomicBoolean ready;
    /**
     * True while a batch is in flight; the finish callback of that batch clears it.
     */
    public final AtomicBoolean batchSyncing;
    /**
     * Read only inside onPikeReady, so it must be set before that call to have any effect.
     */
    public boolean reSyncEnabled = false;

    @VisibleForTesting
    public PikeSyncService() {
        this.executor = Jarvis.newSingleThreadExecutor("horn-pike");
        this.clients = new ConcurrentHashMap<>();
        this.pendingClients = new LinkedList<>();
        this.ready = new AtomicBoolean(false);
        this.batchSyncing = new AtomicBoolean(false);
    }

    public static volatile PikeSyncService instance = null;

    /**
     * 获取服务单例
     *
     * @return 单例
     */
    public static PikeSyncService getInstance() {
        // Double-checked locking on the volatile field creates a single service per process.
        if (instance == null) {
            synchronized (PikeSyncService.class) {
                if (instance == null) {
                    instance = new PikeSyncService();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onPikeReady(@NonNull Context context) {
        if (!ready.compareAndSet(false, true)) {
            return;
        }
        // Runs after ready has been set, so a throw here leaves ready true and later calls return
        // early.
        if (this.listener == null) {
            throw new IllegalStateException("Horn not init");
        }
        PikeConfig.Builder builder = new PikeConfig.Builder();
        // The single-thread horn-pike executor and the string horn_push go into builder fields
        // before the config is built.
        builder.d = executor;
        builder.a = "horn_push";
        PikeConfig pikeConfig = builder.a();
        pikeClient = PikeClient.s(context, pikeConfig);
        pikeClient.u = this;
        pikeClient.m();
        listener.onSyncServiceReady();

        List pendingList = null;
        // The pending list is taken and replaced with null under the lock, and from then on
        // startConfigSync passes clients directly. pikeClient was assigned above and
        // pendingClients is volatile, so a caller that sees null also sees pikeClient.
        synchronized (this) {
            if (pendingClients != null && !pendingClients.isEmpty()) {
                pendingList = pendingClients;
            }
            pendingClients = null;
        }
        if (pendingList != null) {
            //批量更新
            final Map<String, HornSyncClient> clientMap = new HashMap<>();
            for (Object pending : pendingList) {
                HornSyncClient client = (HornSyncClient) pending;
                clientMap.put(client.configKey, client);
            }
            // Set before the call so that a foreground resync cannot start a second batch until
            // this one finishes.
            batchSyncing.set(true);
            pikeClient.q(new ArrayList<>(clientMap.keySet()),
                    new HornBatchSyncClient(clientMap, false, new HornBatchSyncClient.FinishCallback() {
                        @Override
                        public void onFinish() {
                            batchSyncing.set(false);
                        }
                    }));
        }

        // Registration happens at most once per process, because application is set here and a
        // non-null value skips this block.
        if (reSyncEnabled && PikeReSyncManager.application == null
                && context.getApplicationContext() != null
                && context.getApplicationContext() instanceof Application) {
            //打开重新同步开关并且尚未注册监听的情况下
            //注册应用的前后台切换监听
            PikeReSyncManager.application = (Application) context.getApplicationContext();
            PikeReSyncManager.application.registerActivityLifecycleCallbacks(new ActivitySwitchCallbacks() {
                @Override
                public void onForeground() {
                    // The first foreground event after registration is skipped. Any background
                    // event clears the flag, so every later foreground event resyncs.
                    if (PikeReSyncManager.skipNextForeground) {
                        PikeReSyncManager.skipNextForeground = false;
                        return;
                    }

                    final PikeSyncService service = PikeSyncService.getInstance();
                    //如果有协同回调并且当前没有处于同步状态，则触发同步
                    if (!service.clients.isEmpty() && !service.batchSyncing.getAndSet(true)) {
                        PikeSyncWorker.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Copies the map, so clients added while the batch runs change
                                // neither the key list nor the map that the callback sees.
                                final Map<String, HornSyncClient> clients = new HashMap<>(service.clients);
                                service.pikeClient.q(new ArrayList<>(clients.keySet()),
                                        new HornBatchSyncClient(clients, true, new HornBatchSyncClient.FinishCallback() {
                                            @Override
                                            public void onFinish() {
                                                service.batchSyncing.set(false);
                                            }
                                        }));
                            }
                        });
                    }
                }

                @Override
                public void onBackground() {
                    PikeReSyncManager.skipNextForeground = false;
                }
            });
        }
    }

    @Override
    public final void onMessageReceived(List<PikeRecvMessage> msgList) {
        // Each message is handled on its own; a throw from one is printed and the loop goes on.
        for (PikeRecvMessage msg : msgList) {
            try {
                dispatchMessage(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * dispatch message
     *
     * @param msg pike recv msg
     * @throws JSONException json
     */
    public final void dispatchMessage(@NonNull PikeRecvMessage msg) throws JSONException {
        // The reply sits in finally, so a cleanCache message is answered even when parsing throws.
        // The exception still reaches onMessageReceived.
        if ("cleanCache".equals(msg.topicName)) {
            try {
                handleCleanCache(msg);
            } finally {
                //回复rrpc消息
                replyRrpc(msg.messageId);
            }
        } else {
            //业务协同通知 msg.topicName是协同主键
            HornSyncClient client = clients.get(msg.topicName);
            if (client != null) {
                String msgId = msg.messageId;//消息幂等去重
                // A repeat of the last id for this client is dropped with no reply. A new id
                // replaces the stored one, which ackMsg later answers.
                if (!TextUtils.equals(client.messageId, msgId)) {
                    client.messageId = msgId;

                    String message = new String(msg.payload);
                    //打印日志
                    TraceLog log = new TraceLog(TraceLogNode.PIKE_RECEIVE_MSG);
                    log.type = client.configKey;
                    log.addExtra("message", message);
                    Inner.log(log.toString());

                    // SyncVersion picks the gray or release version for this device's uuid, or -1
                    // when the payload has no message object.
                    SyncVersion version = new SyncVersion(message, client.callback.uuid());
                    client.callback.onConfigVersionUpgrade(version.version);
                }
            } else {
                //client为空，无回调对象，需要回复rrpc
                replyRrpc(msg.messageId);
            }
        }
    }

    /**
     * Keeps the highest version per key before notifying: for example, entries (a,3), (a,5), (a,4)
     * produce a single onConfigCleanOldVersion(a, 5). A payload without a cleanCache array, or an
     * entry without key or version, throws JSONException.
     */
    public final void handleCleanCache(PikeRecvMessage msg) throws JSONException {
        //清缓存 msg.topicName=cleanCache
        String message = new String(msg.payload);
        System.out.println("Horn-pike: onConfigCleanMsg: " + message);
        JSONObject json = new JSONObject(message);
        JSONArray cleanCache = json.getJSONArray("cleanCache");
        Map<String, Long> oldVersions = new HashMap<>();
        for (int i = 0; i < cleanCache.length(); i++) {
            JSONObject jo = cleanCache.getJSONObject(i);
            String key = jo.getString("key");
            long version = jo.getLong("version");
            Long ver = oldVersions.get(key);
            if (ver == null || ver < version) {
                oldVersions.put(key, version);
            }
        }
        for (String key : oldVersions.keySet()) {
            long version = oldVersions.get(key);
            listener.onConfigCleanOldVersion(key, version);
        }
    }

    /**
     * Needs pikeClient, which exists only after onPikeReady; the payload is a fixed text.
     */
    public final void replyRrpc(@NonNull String messageId) {
        PikeRrpcMessage reply = new PikeRrpcMessage(messageId);
        reply.payload = "reply rrpc message!".getBytes();
        pikeClient.t(reply);
    }

    @Override
    public final void startConfigCleanSync() {
        final long start = SystemClock.elapsedRealtime();
        // Success and failure are reported the same way; only the returned string differs.
        pikeClient.p("cleanCache", new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                reportCleanSync(PikeSyncService.this, s, start);
            }

            @Override
            public void onFailed(int i, String s) {
                reportCleanSync(PikeSyncService.this, s, start);
            }
        });
    }

    public static void reportCleanSync(PikeSyncService syncService, String msg, long syncStart) {
        // Process.getStartElapsedRealtime needs API 24, so older devices report nothing.
        if (Build.VERSION.SDK_INT >= 24) {
            //7.0以下无法统计

            long procStart = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
            long syncConst = SystemClock.elapsedRealtime() - syncStart;

            Map<String, Object> optional = new HashMap<>();
            optional.put("msg", msg);
            optional.put("startCost", procStart);
            optional.put("syncConst", syncConst);

            Log log = new Log.Builder("")
                    .generalChannelStatus(true)
                    .tag("horn-pike-config-clean-sync")
                    .optional(optional)
                    .build();
            Babel.c(log);

            //打印日志
            TraceLog traceLog = new TraceLog(TraceLogNode.PIKE_CLEAN_SYNC_COMPLETE);
            traceLog.addExtra("msg", msg);
            traceLog.addExtra("startCost", procStart);
            traceLog.addExtra("syncConst", syncConst);
            Inner.log(traceLog.toString());
        }
    }

    @Override
    @NonNull
    public final ISyncClient startConfigSync(@NonNull String configKey, @NonNull ISyncCallback callback, boolean test) {
        // Test mode uses its own key, so foo becomes foo.test for the log, the clients map and the
        // pikeClient call.
        if (test) {
            configKey = configKey + ".test";
        }
        //打印日志
        TraceLog log = new TraceLog(TraceLogNode.PIKE_START_CONFIG_SYNC);
        log.type = configKey;
        Inner.log(log.toString());


        HornSyncClient client = new HornSyncClient(configKey, callback, this);
        clients.put(configKey, client);//记录客户端信息
        //未初始化
        if (pendingClients != null) {
            synchronized (this) {
                if (pendingClients != null) {
                    //未初始化
                    pendingClients.add(client);
                    return client;
                }
            }
        }
        pikeClient.p(configKey, client);
        return client;
    }

    @Override
    public final void registerSyncListener(@NonNull ISyncServiceListener listener) {
        // Must be set before onPikeReady, which throws IllegalStateException while it is null.
        // handleCleanCache calls it too.
        this.listener = listener;
    }

    @Override
    public final void setReSyncSwitch(boolean reSyncEnabled) {
        this.reSyncEnabled = reSyncEnabled;
    }

}
