package com.sankuai.xm.im.message;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.service.ListenerService;
import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.base.trace.TraceType;
import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.RemoteSyncStatisticsContext;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.network.MultipleRequest;

/**
 * Completion callback for a remote sync request. Success and failure end the sync the same way;
 * only the log line differs.
 */
class MessageProcessor$1 implements Callback<Void> {
    public final MessageProcessor this$0;
    public final MultipleRequest val$request;

    public MessageProcessor$1(MessageProcessor processor, MultipleRequest request) {
        this.this$0 = processor;
        this.val$request = request;
    }

    public final void notifyRemoteSyncComplete() {
        // compareAndSet lets the end of a sync be announced at most once per run. Repeated or
        // mixed callbacks after the first find the flag already false and do nothing.
        if (this.this$0.isRemoteSyncing.compareAndSet(true, false)) {
            IMLog.logWarn("MessageProcessor::remoteSync: notifyRemoteSyncComplete, job id: %s", this.val$request.jobId);
            try {
                Tracing.begin(TraceType.end, "sync_end", null, new Object[0]);
                RemoteSyncStatisticsContext.finish();
                ServiceManager.getService(ListenerService.class).notifier(IMClient.SyncMessageListener.class)
                        .notifyListeners(new MessageProcessor$7());
                Tracing.end(null, null);
            } catch (Throwable e) {
                // The trace is closed with the error before rethrowing, so the sync_end span is
                // never left open.
                Tracing.end(null, e);
                throw e;
            }
        }

    }

    @Override
    public final void onFailure(int errorCode, String msg) {
        IMLog.logWarn("MessageProcessor::remoteSync::onFailure: %s, msg: %s", errorCode, msg);
        this.notifyRemoteSyncComplete();
    }

    @Override
    public final void onSuccess(Void result) {
        IMLog.logWarn("MessageProcessor::remoteSync::onSuccess");
        this.notifyRemoteSyncComplete();
    }
}
