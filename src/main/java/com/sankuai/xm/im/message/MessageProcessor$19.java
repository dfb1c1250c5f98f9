package com.sankuai.xm.im.message;

import com.sankuai.xm.file.bean.FileInfoBean;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.MediaMessage;
import com.sankuai.xm.im.message.handler.AbstractMediaMsgHandler;
import com.sankuai.xm.im.utils.IMLog;

/**
 * Same failure and success steps as the upload callback, but without tracing. Failures are logged
 * at debug level under the Forward tag.
 */
class MessageProcessor$19 implements AbstractMediaMsgHandler.OperationCallback {
    public final IMClient.SendMediaMessageCallback val$callback;
    public final MessageProcessor this$0;

    public MessageProcessor$19(MessageProcessor processor, IMClient.SendMediaMessageCallback callback) {
        this.this$0 = processor;
        this.val$callback = callback;
    }

    @Override
    public final void onFailure(MediaMessage message, int code, String msg) {
        message.setFileStatus(4);
        message.setMsgStatus(4);
        message.setErrorCode(code);
        this.this$0.saveMessage(message);
        this.val$callback.onMediaStatusChanged(message, 4);
        this.val$callback.onFailure(message, code);
        // Order matches the upload path: save, notify the callback, drop from the sending
        // messages, then report outcome 2.
        this.this$0.removeSendingMessage(message.getMsgUuid());
        IMLog.logDebug("MessageProcessor::handleMediaOperation::handleUpload::onFailure::Forward, msg uuid: %s, code: %s, message: %s", message.getMsgUuid(), code, msg);
        this.this$0.reportSendResult(message.getMsgUuid(), message, msg, code, 2);
    }

    @Override
    public final void onSuccess(MediaMessage message, FileInfoBean fileInfoBean) {
        message.setFileStatus(3);
        message.operationType = 0;
        this.this$0.saveMessage(message);
        this.val$callback.onMediaStatusChanged(message, 3);
        this.this$0.sendMediaMessage(message, false);
    }
}
