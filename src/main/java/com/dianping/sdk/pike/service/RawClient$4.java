package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.PikeSyncCacheManager;
import com.dianping.sdk.pike.PikeSyncNewManager;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.message.MessageIdGenerator;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.LoginReplyBean;
import com.dianping.sdk.pike.util.PikeExecutor;
import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Handles the login reply. Success stores the session and token and resets retry state. Failure
 * schedules another login.
 */
class RawClient$4 extends BaseHandler.BaseHandlerBlock {
    public final RawClient client;

    public RawClient$4(RawClient client) {
        this.client = client;
    }

    @Override
    public final void successBlock(BaseReplyBean serverAck) {
        LoginReplyBean replyBean = (LoginReplyBean) serverAck;
        RawClient.setLoginState(this.client, true);
        // Reset so that a later failure starts counting from zero.
        this.client.loginRetryCount = 0;
        this.client.loginInfo.sessionId = replyBean.sessionId;
        this.client.token = replyBean.token;
        // Only the primary client seeds the shared message id base with its token.
        if (!this.client.isSecondary) {
            MessageIdGenerator.getInstance().baseMessageId = replyBean.token;
        }
        this.client.afterLogin();
        ReceiverManager receiverManager = this.client.receiverManager;
        List<ClientEventReceiver> results = new ArrayList<>();
        // Only the last receiver in each list is notified, once per key. Null or empty lists are
        // skipped.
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
        // Clearing stored sync acks is done only by the primary client. A storage failure is
        // logged and login handling continues.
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
        // The new-sync ack report cache, in memory and in storage, is cleared only when the cache
        // manager is enabled.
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
        // The reset runs on every login, but compareAndSet starts the ack loop only once per
        // client.
        if (!this.client.isSecondary && PikeCoreConfig.enableRrpcConsumeAck) {
            this.client.resetRrpcConsumeAck();
            if (this.client.rrpcAckLoopStarted.compareAndSet(false, true)) {
                PikeLogger.log(this.client.tag, "start rrpc consume ack loop");
                PikeExecutor executor = PikeExecutor.getInstance();
                RawClient.RrpcConsumeAckTask task = this.client.new RrpcConsumeAckTask();
                TimeUnit unit = TimeUnit.MILLISECONDS;
                // The first run of the ack loop comes one second after login.
                executor.scheduledExecutor.schedule(task, 1000, unit);
            }
        }
    }

    @Override
    public final void failedBlock(int reason) {
        RawClient.setLoginState(this.client, false);
        RawClient client = this.client;
        client.loginRetryCount++;
        // The retry cap applies only while the tunnel is not ready. With a ready tunnel, retries
        // go on past the maximum.
        if (this.client.loginRetryCount > PikeCoreConfig.maxLoginRetryTimes && !this.client.tunnel.isTunnelReady()) {
            PikeLogger.log(this.client.tag, "login beyond max times");
            return;
        }
        // Reason -64 retries at once. Every other reason waits 1000 ms.
        long delay = reason == -64 ? 0 : 1000;
        this.client.postDelayed(new Runnable() {
            @Override
            public final void run() {
                PikeLogger.log(RawClient$4.this.client.tag, "login retry");
                RawClient$4.this.client.login();
            }
        }, delay);
    }
}
