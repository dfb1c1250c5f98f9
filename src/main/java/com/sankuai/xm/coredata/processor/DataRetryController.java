/*
 * Plugs data-message resend and timeout handling into the base retry queue. The constructor
 * registers the controller as its own listener. onRetry then rebuilds and resends a queued packet,
 * and onTimeout reports a failure to the processor. DataMessage packets go out as a client data
 * request under command 1101, and TTMessage packets as a TT send request under 410. Packets of any
 * other type are ignored by both callbacks.
 */
package com.sankuai.xm.coredata.processor;

import com.sankuai.xm.CoreDataLog;
import com.sankuai.xm.base.proto.send.PPubSendTTReq;
import com.sankuai.xm.base.trace.TraceType;
import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.coredata.bean.BaseDataMsg;
import com.sankuai.xm.coredata.bean.DataMessage;
import com.sankuai.xm.coredata.bean.TTMessage;
import com.sankuai.xm.coredata.util.DataMessageUtils;
import com.sankuai.xm.login.net.taskqueue.RetryImpl;

public class DataRetryController extends RetryImpl implements RetryImpl.IRetryListener {

    public DataMessageProcessor processor;

    public DataRetryController(DataMessageProcessor processor) {
        this.processor = processor;
        // register for retry and timeout callbacks
        synchronized (this) {
            // The contains check stops a repeat registration from making each callback fire twice;
            // the check and add run together under this object's lock.
            if (!listeners.contains(this)) {
                listeners.add(this);
            }
        }
    }

    @Override
    public final void onRetry(String seq, Object packet) {
        // 重试发送消息
        if (packet instanceof BaseDataMsg) {
            BaseDataMsg msg = (BaseDataMsg) packet;
            TraceType send = TraceType.send;
            if (msg instanceof DataMessage) {
                DataMessage message = (DataMessage) msg;
                try {
                    Tracing.start(send, "send_data_start", null, new Object[]{message});
                    CoreDataLog.log("DataMessageProcessor::sendDataMessage message:" + message.toString());
                    processor.sendPacket((short) 1101, DataMessageUtils.toSendClientReq(message).marshall());
                    // The trace is closed on success here and on failure in the catch. In the
                    // catch, the exception is then rethrown to the caller unchanged.
                    Tracing.end(null, null);
                } catch (Throwable e) {
                    Tracing.end(null, e);
                    throw e;
                }
            } else if (msg instanceof TTMessage) {
                TTMessage message = (TTMessage) msg;
                // The count rises before the request is built, so a message starting at 0 goes out
                // with retries 1 on its first resend, 2 on its second.
                message.retries++;
                try {
                    Tracing.start(send, "send_data_start", null, new Object[]{message});
                    CoreDataLog.log("DataMessageProcessor::sendTTMessage message:" + message.toString());
                    processor.sendPacket((short) 410, ((PPubSendTTReq) DataMessageUtils.toTTSendReq(message)).marshall());
                    Tracing.end(null, null);
                } catch (Throwable e) {
                    Tracing.end(null, e);
                    throw e;
                }
            }
        }
    }

    @Override
    public final void onTimeout(String seq, Object packet) {
        if (packet instanceof BaseDataMsg) {
            BaseDataMsg data = (BaseDataMsg) packet;
            // 10020: send timeout
            processor.onSendResult(10020, data.msgUuid, 0L, data.cts);
        }
    }
}
