/*
 * Reacts to compression progress for an outgoing media message, keeping the stored copy and the
 * caller's callback in step. Status 10 saves the message and passes it to
 * MessageProcessor.uploadMedia with the same handler and callback, so upload starts only after
 * compression reports success. Status 11 ends the send as a failure, and status 12 only records
 * the new file status. Any other status is ignored.
 */
package com.sankuai.xm.im.message;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.handler.AbstractMediaMsgHandler;
import com.sankuai.xm.im.message.handler.IMsgHandler;
import com.sankuai.xm.im.utils.IMLog;

class MessageProcessor$20 implements AbstractMediaMsgHandler.CompressOperationCallback {
    public final IMClient.SendMediaMessageCallback val$callback;
    public final IMsgHandler val$handler;
    public final MessageProcessor this$0;

    public MessageProcessor$20(MessageProcessor processor, IMClient.SendMediaMessageCallback callback, IMsgHandler handler) {
        this.this$0 = processor;
        this.val$callback = callback;
        this.val$handler = handler;
    }

    @Override
    public final void onCompressStateChanged(MediaMessage message, int status) {
        switch(status) {
            case 10:
                message.operationType = 4;
                message.setFileStatus(status);
                // Saving comes before the upload call, so the stored row already has operation
                // type 4 and file status 10 when the upload begins.
                this.this$0.saveMessage(message);
                this.val$callback.onMediaStatusChanged(message, status);
                MessageProcessor.uploadMedia(this.this$0, message, this.val$handler, this.val$callback);
                break;
            case 11:
                message.setMsgStatus(4);
                message.setFileStatus(status);
                // The status itself becomes the error code, so onFailure and reportSendResult both
                // receive 11.
                message.setErrorCode(status);
                this.this$0.saveMessage(message);
                this.val$callback.onMediaStatusChanged(message, status);
                this.val$callback.onFailure(message, status);
                // The uuid leaves the sending set only after both callbacks run, and no upload is
                // attempted on this path.
                this.this$0.removeSendingMessage(message.getMsgUuid());
                IMLog.logDebug("MessageProcessor::handleMediaOperation::handleUpload::onFailure, msg uuid: %s, code: %s, message: %s", message.getMsgUuid(), status, message);
                this.this$0.reportSendResult(message.getMsgUuid(), message, "", status, 2);
                break;
            case 12:
                message.setFileStatus(status);
                this.this$0.saveMessage(message);
                this.val$callback.onMediaStatusChanged(message, status);
                break;
            default:
                break;
        }

    }
}
