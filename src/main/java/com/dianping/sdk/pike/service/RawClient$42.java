/*
 * Callback for the consume-ack request. Success and failure both reset the consumeAckSending flag,
 * and both flush the sync manager's cache to memory when a syncNewManager exists. On success, if
 * the sync cache is enabled, it also empties the in-memory consumeAckMap and the stored
 * pike_consume_ack_report_new entries before flushing, then sends a 110 monitor report.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeSyncCacheManager;
import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.RrpcMessageUpReplyMinuteNewBean;
import com.dianping.sdk.pike.util.PikeMonitorUtils;
import com.meituan.android.cipstorage.CIPStorageCenter;

import dianping.com.nvlinker.NVLinker;

import java.util.concurrent.ConcurrentHashMap;

class RawClient$42 extends BaseHandler.BaseHandlerBlock {
    public final RawClient client;

    public RawClient$42(RawClient client) {
        this.client = client;
    }

    @Override
    public final void successBlock(BaseReplyBean bean) {
        RrpcMessageUpReplyMinuteNewBean replyBean = (RrpcMessageUpReplyMinuteNewBean) bean;
        // The flag is reset before the null check, so it is cleared even when syncNewManager is
        // null.
        this.client.consumeAckSending.set(false);
        if (this.client.syncNewManager != null) {
            this.client.syncNewManager.checkRawClient();
            PikeSyncCacheManager cacheManager = PikeSyncCacheManager.getInstance();
            // Errors while clearing the caches are ignored, so the flush and the report below
            // still run.
            try {
                if (cacheManager.enabled) {
                    ConcurrentHashMap consumeAckReportCache = cacheManager.consumeAckMap;
                    if (consumeAckReportCache != null) {
                        consumeAckReportCache.clear();
                    }
                    Context context = cacheManager.context;
                    if (context != null) {
                        CIPStorageCenter.instance(context, "pike_consume_ack_report_new", 2).clearByDefaultConfig();
                    }
                }
            } catch (Exception e) {
            }
            // On success the flush runs after the clear; on failure it runs with consumeAckMap and
            // the stored entries left intact.
            this.client.syncNewManager.flushCacheToMemory();
            // The report sits inside the null check, so nothing is reported when syncNewManager is
            // null.
            PikeMonitorUtils.report(8, 110, replyBean.bizId, "", String.valueOf(replyBean.status), 1, "send rrpc user ack success 110", this.client.getStatusInfo(), this.client.loginState, NVLinker.g(), this.client.tunnel.isEnable(), PikeCoreConfig.monitorFlag, this.client.pendingMessages.size());
        }
    }

    @Override
    public final void failedBlock(int reason) {
        this.client.consumeAckSending.set(false);
        if (this.client.syncNewManager != null) {
            this.client.syncNewManager.flushCacheToMemory();
        }
    }
}
