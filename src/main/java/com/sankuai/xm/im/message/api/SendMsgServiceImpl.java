/*
 * Sends an IMMessage over one of two paths. The socket path first writes routing fields into the
 * message with applyRouting, then hands it to the MessageProcessor that init caches. The HTTP path
 * picks an endpoint from the session category, posts the message asynchronously and reports the
 * outcome through the callback. init must run before socket sends, or they return the fixed code
 * 10023 without sending anything.
 */
package com.sankuai.xm.im.message.api;

import com.sankuai.xm.base.ElephantAuthRequest;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.http.HttpConst;
import com.sankuai.xm.im.message.MessageProcessor;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.login.AccountManager;
import com.sankuai.xm.network.httpurlconnection.HttpJsonCallback;
import com.sankuai.xm.network.httpurlconnection.HttpScheduler;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMsgServiceImpl implements SendMsgService {

    /**
     * Null until init runs; sendMessageWithSocket checks it on each call.
     */
    public MessageProcessor messageProcessor;

    @Override
    public final int sendMessageWithSocket(final IMMessage message, Sender sender, SessionId sessionId, boolean ispush, IMClient.SendMessageCallback callback) {
        // Routing runs before delegation, so the processor receives a message that already carries
        // session, target and sender fields.
        applyRouting(message, sender, sessionId);
        if (messageProcessor != null) {
            return messageProcessor.sendMessage(message, ispush, callback);
        }
        return 10023;
    }

    /**
     * Returns 10011 as soon as the request is queued; the real outcome comes later through the
     * callback. The JSON body is built from the message as it stands, with no routing step
     * applied.
     */
    @Override
    public final int sendMessageWithHttp(final IMMessage message, Sender sender, SessionId sessionId, final IMClient.SendMessageCallback callback) {
        String url = "";
        // 按会话类型选择接口
        switch (sessionId.category) {
            case 1:
            case 9:
                url = HttpConst.getUrl("/uinfo/api/v1/msg/link");
                break;
            case 2:
                url = HttpConst.getUrl("/ginfo/api/v1/msg/link");
                break;
            case 3:
            case 10:
            case 11:
                url = HttpConst.getUrl("/pubapi/user/v1/share");
                break;
        }
        ElephantAuthRequest request = new ElephantAuthRequest(url, new HttpJsonCallback() {
            @Override
            public void onSuccess(JSONObject resultJson) throws Exception {
                // A reply without "mid" leaves the id at 0, and the stamp is then derived from
                // that 0.
                message.setMsgId(resultJson.optLong("mid", 0));
                message.setSts(MessageUtils.msgIdToStamp(message.getMsgId()));
                // The id, stamp and status are all set before the callback runs, so the callback
                // sees the updated message.
                message.setMsgStatus(5);
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
            @Override
            public void onFailure(int responseCode, String errorContent) throws Exception {
                IMLog.logError(null,"SendMsgServiceImpl::sendMessage::code:" + responseCode + "," + errorContent);
                if (callback != null) {
                    callback.onFailure(message, responseCode);
                }
            }
        }) {
            // The body carries the message's fields as JSON.
            @Override
            public JSONObject getJsonBody() throws JSONException {
                // Builds the database form of the message and parses its content string; a
                // JSONException thrown here propagates out of getJsonBody.
                return new JSONObject(MessageUtils.imMessageToDBMessage(message).getContent());
            }
        };
        HttpScheduler.instance.postRequest(request);

        return 10011;
    }

    /**
     * Session fields are written only when sessionId is non-null and isValid() holds. Sender
     * fields are written whenever sender is non-null.
     */
    public final void applyRouting(IMMessage message, Sender sender, SessionId sessionId) {
        if (sessionId != null && sessionId.isValid()) {
            message.setSessionId(sessionId);
            message.setToUid(sessionId.chatId);
            // Public-service messages take peerUid from the session and zero both app ids. All
            // other messages copy the session's peerAppId into both peerAppId and toAppId.
            if (MessageUtils.isPubService(message.getCategory())) {
                message.setPeerUid(sessionId.peerUid);
                message.setPeerAppId((short) 0);
                message.setToAppId((short) 0);
            } else {
                message.setPeerAppId(sessionId.peerAppId);
                message.setToAppId(sessionId.peerAppId);
            }
        }
        if (sender != null) {
            // The uid is reset to 0 and the name is cleared, so only the app id from
            // AccountManager identifies the sender.
            message.setFromUid(0);
            message.setFromName(null);
            message.setFromAppId(AccountManager.getInstance().appId);
        }
    }

    @Override
    public final int init() {
        this.messageProcessor = IMClient.getInstance().getMessageProcessor();
        return 0;
    }

    /**
     * init holds nothing that needs freeing, so messageProcessor stays set after release.
     */
    @Override
    public final void release() {

    }
}
