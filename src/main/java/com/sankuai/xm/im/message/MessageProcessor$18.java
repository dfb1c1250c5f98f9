package com.sankuai.xm.im.message;

import com.sankuai.xm.base.trace.TraceType;
import com.sankuai.xm.base.trace.Tracing;
import com.sankuai.xm.base.trace.annotation.Trace;
import com.sankuai.xm.base.trace.annotation.TraceStatus;
import com.sankuai.xm.file.bean.FileInfoBean;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.handler.AbstractMediaMsgHandler;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;

/**
 * Upload callbacks for a media message being sent. Each status change is saved on the message
 * before the send callback is told.
 */
class MessageProcessor$18 implements AbstractMediaMsgHandler.UploadOperationCallback {
    public final IMClient.SendMediaMessageCallback val$callback;
    public final MediaMessage val$message;
    public final MessageProcessor this$0;

    public MessageProcessor$18(MessageProcessor processor, IMClient.SendMediaMessageCallback callback, MediaMessage message) {
        this.this$0 = processor;
        this.val$callback = callback;
        this.val$message = message;
    }

    @Override
    @Trace(
            name = "upload_msg",
            type = TraceType.normal
    )
    public final void onFailure(MediaMessage message, @TraceStatus int code, String msg) {
        try {
            Tracing.begin(TraceType.normal, "upload_msg", null, new Object[]{message, code, msg});
            Tracing.setStatus(code, new int[]{0}, null, null);
            // File status and message status are both set to 4 on failure, and the same 4 is
            // passed to onMediaStatusChanged.
            message.setFileStatus(4);
            message.setMsgStatus(4);
            message.setErrorCode(code);
            this.this$0.saveMessage(message);
            this.val$callback.onMediaStatusChanged(message, 4);
            this.val$callback.onFailure(message, code);
            // The uuid leaves the sending messages only after the callback has heard of the
            // failure. The result is then reported with outcome 2.
            this.this$0.removeSendingMessage(message.getMsgUuid());
            IMLog.logError(null, "MessageProcessor::handleMediaOperation::handleUpload::onFailure, msg uuid: " + message.getMsgUuid() + ", code: " + code + ",message: " + msg);
            this.this$0.reportSendResult(message.getMsgUuid(), message, msg, code, 2);
            Tracing.end(null, null);
        } catch (Throwable e) {
            Tracing.end(null, e);
            throw e;
        }
    }

    @Override
    public final void onProgress(MediaMessage message, double progress, double total) {
        this.val$callback.onProgress(message, progress, total);
    }

    @Override
    public final void onStateChanged(MediaMessage message, int status) {
        // Uploader states 1, 3 and 5 map to file statuses 2, 1 and 4. Any other state is ignored.
        switch(status) {
            case 1:
                message.setFileStatus(2);
                this.this$0.saveMessage(message);
                this.val$callback.onMediaStatusChanged(message, 2);
                break;
            case 3:
                message.setFileStatus(1);
                this.this$0.saveMessage(message);
                this.val$callback.onMediaStatusChanged(message, 1);
                break;
            case 5:
                message.setFileStatus(4);
                // State 5 writes through messageDBProxy directly instead of saveMessage. Listeners
                // hear of the update only when updateMessage returns non-null, but the callback
                // gets status 4 either way.
                DBMessage dbMessage = MessageUtils.imMessageToDBMessage(message);
                if (DBProxy.getInstance().messageDBProxy.updateMessage(dbMessage, new String[0]) != null) {
                    IMClient.getInstance().getMessageProcessor().notifyMessageUpdated(dbMessage, false);
                }
                this.val$callback.onMediaStatusChanged(message, 4);
                break;
            default:
                break;
        }

    }

    @Override
    @Trace(
            name = "upload_msg",
            type = TraceType.normal
    )
    public final void onSuccess(MediaMessage message, FileInfoBean fileInfoBean) {
        try {
            Tracing.begin(TraceType.normal, "upload_msg", null, new Object[]{message, fileInfoBean});
            // Status 3 and operationType 0 are saved before sendMediaMessage runs, so the stored
            // message already reads as uploaded when the send step starts.
            message.setFileStatus(3);
            message.operationType = 0;
            this.this$0.saveMessage(message);
            this.val$callback.onMediaStatusChanged(message, 3);
            this.this$0.sendMediaMessage(message, false);
            // The log uses the captured message's uuid, not the uuid of the message argument.
            IMLog.logWarn("MessageProcessor::handleMediaOperation::handleUpload::onSuccess, msg uuid: %s", this.val$message.getMsgUuid());
            Tracing.end(null, null);
        } catch (Throwable e) {
            Tracing.end(null, e);
            throw e;
        }
    }
}
