/*
 * Fans one batched sync callback out to several HornSyncClient instances keyed by config key,
 * doing all of its work on PikeSyncWorker. In normal mode each event is forwarded to the matching
 * method of every client. In resync mode only clients whose callback reports a failed sync are
 * revisited, and success and failure events are not forwarded. The finish callback runs after a
 * notify or a failure, which lets the owner clear its busy flag.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.PikeSyncCallback;
import com.meituan.android.common.horn.Inner;
import com.meituan.android.common.horn.log.TraceLog;
import com.meituan.android.common.horn.log.TraceLogNode;

import java.util.Map;

/**
 * Horn推送协同批量更新
 *
 */
class HornBatchSyncClient implements PikeSyncCallback {
    public final Map<String, HornSyncClient> clients;
    public boolean resync;
    public FinishCallback finishCallback;

    public HornBatchSyncClient(@NonNull Map<String, HornSyncClient> clients, boolean resync, FinishCallback finishCallback) {
        this.clients = clients;
        this.resync = resync;
        this.finishCallback = finishCallback;
    }

    @Override
    public final void onMessageNotify(Map<String, Boolean> message) {
        final Map<String, Boolean> values = message;
        PikeSyncWorker.execute(new Runnable() {
            @Override
            public void run() {
                // In resync mode a key reported explicitly as false marks that client not
                // modified. A missing key or true is only logged, so a failed client stays failed.
                if (resync) {
                    //重新同步
                    for (final HornSyncClient client : clients.values()) {
                        final Map<String, Boolean> map = values;
                        if (client.callback.isSyncFailed()) {
                            PikeSyncWorker.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Boolean value = map.get(client.configKey);
                                    //打印日志
                                    TraceLog log = new TraceLog(TraceLogNode.PIKE_MSG_NOTIFY_FROM_RESYNC);
                                    log.type = client.configKey;
                                    log.addExtra("value", value);
                                    Inner.log(log.toString());

                                    if (value != null && !value) {
                                        client.callback.onBeginSyncNotModified();
                                    }
                                }
                            });
                        }
                    }
                } else {
                    for (HornSyncClient client : clients.values()) {
                        client.onMessageNotify(values);
                    }
                }
                // Runs as soon as the per-client work has been handed to PikeSyncWorker, without
                // waiting for those tasks to finish.
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
            }
        });
    }

    @Override
    public final void onSuccess(final String message) {
        PikeSyncWorker.execute(new Runnable() {
            @Override
            public void run() {
                // Success is forwarded only in normal mode, where each client just logs it.
                // Success never invokes finishCallback.
                if (!resync) {
                    for (HornSyncClient client : clients.values()) {
                        client.onSuccess(message);
                    }
                }
            }
        });
    }

    @Override
    public final void onFailed(final int code, final String reason) {
        PikeSyncWorker.execute(new Runnable() {
            @Override
            public void run() {
                // Failures reach each client only in normal mode, where each client reports
                // onBeginSyncFailed. The finish callback still runs in both modes.
                if (!resync) {
                    for (HornSyncClient client : clients.values()) {
                        client.onFailed(code, reason);
                    }
                }
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
            }
        });
    }

    /**
     * Called once a batch ends by notify or by failure. PikeSyncService uses it to clear
     * batchSyncing.
     */
    public interface FinishCallback {
        void onFinish();
    }

}
