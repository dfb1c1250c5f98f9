/*
 * Tracks the push sync of one config key and turns sync-channel events into calls on its
 * ISyncCallback, logging each event on PikeSyncWorker. PikeSyncService creates it and stores the
 * last delivered message id in messageId during dispatch. ackMsg later replies to that id through
 * the service.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.PikeSyncCallback;
import com.meituan.android.common.horn.Inner;
import com.meituan.android.common.horn.extra.sync.ISyncCallback;
import com.meituan.android.common.horn.extra.sync.ISyncClient;
import com.meituan.android.common.horn.log.TraceLog;
import com.meituan.android.common.horn.log.TraceLogNode;

import java.util.Map;

/**
 * Horn推送客户端
 *
 */
public class HornSyncClient implements ISyncClient, PikeSyncCallback {
    public final PikeSyncService service;//协同服务
    public final ISyncCallback callback;//客户端回调
    public final String configKey;//协同主键

    /**
     * Last message id delivered to this client, or null before the first one. PikeSyncService
     * compares against it to drop repeated messages, and ackMsg replies to it.
     */
    public String messageId;

    public HornSyncClient(@NonNull String key, @NonNull ISyncCallback callback, @NonNull PikeSyncService service) {
        this.configKey = key;
        this.callback = callback;
        this.service = service;
    }

    @Override
    public final void ackMsg() {
        // Until a message has been dispatched there is nothing to acknowledge, so this is a no-op.
        if (messageId != null) {
            //打印日志
            TraceLog log = new TraceLog(TraceLogNode.PIKE_ACK_MSG);
            log.type = configKey;
            log.addExtra("id", messageId);
            Inner.log(log.toString());

            service.replyRrpc(messageId);
        }
    }

    @Override
    public final void onSuccess(final String message) {
        // Success is only logged; the callback is not told.
        PikeSyncWorker.execute(new Runnable() {
            @Override
            public void run() {
                //打印日志
                TraceLog log = new TraceLog(TraceLogNode.PIKE_SYNC_SUCCESS);
                log.type = configKey;
                Inner.log(log.toString());
            }
        });
    }

    @Override
    public final void onFailed(final int code, final String reason) {
        PikeSyncWorker.execute(new Runnable() {
            @Override
            public void run() {
                //打印日志
                TraceLog log = new TraceLog(TraceLogNode.PIKE_SYNC_FAILED);
                log.type = configKey;
                log.addExtra("code", code);
                log.addExtra("reason", reason);
                Inner.log(log.toString());

                // The reason text carries both values: for example, code 3 with reason "timeout"
                // gives "sync_failed_code=3,msg=timeout".
                callback.onBeginSyncFailed("sync_failed_code=" + code + ",msg=" + reason);
            }
        });
    }

    @Override
    public final void onMessageNotify(Map<String, Boolean> message) {
        final Map<String, Boolean> values = message;
        PikeSyncWorker.execute(new Runnable() {
            @Override
            public void run() {
                Boolean value = values.get(configKey);
                //打印日志
                TraceLog log = new TraceLog(TraceLogNode.PIKE_MSG_NOTIFY);
                log.type = configKey;
                log.addExtra("value", value);
                Inner.log(log.toString());

                // A key absent from the map counts as a failure and false means not modified. True
                // triggers no callback here beyond the log.
                if (value == null) {
                    callback.onBeginSyncFailed("value=null");
                } else if (!value) {
                    callback.onBeginSyncNotModified();
                }
            }
        });
    }
}
