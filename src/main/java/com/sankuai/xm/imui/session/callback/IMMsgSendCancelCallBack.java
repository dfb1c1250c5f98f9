/*
 * After a send succeeds, records details of a recalled text message in IMSharedPreference under a
 * key built from the sent message's uuid. The constructor keeps the message the callback was made
 * for, and onSuccess checks it against the sent message it receives.
 */
package com.sankuai.xm.imui.session.callback;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.CancelMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.utils.IMSharedPreference;
import com.sankuai.xm.imui.IMUISendMediaMessageCallBack;
import com.sankuai.xm.imui.common.util.IMUILog;

import org.json.JSONObject;

public class IMMsgSendCancelCallBack extends IMUISendMediaMessageCallBack {
    /**
     * The message passed at construction; only when it is a TextMessage can an entry be saved.
     */
    public IMMessage message;

    public IMMsgSendCancelCallBack(IMMessage orignMessage) {
        this.message = orignMessage;
    }

    @Override
    public final void onSuccess(IMMessage sentMessage) {
        super.onSuccess(sentMessage);
        // All four checks must hold: the kept message is text, the sent message's sender uid
        // equals the current client uid, its status is 15, and it is a CancelMessage.
        if (this.message instanceof TextMessage && IMClient.getInstance().getUid() == sentMessage.getFromUid() && sentMessage.getMsgStatus() == 15 && (sentMessage instanceof CancelMessage)) {
            try {
                JSONObject json = new JSONObject();
                String orignMsgInfo = ((TextMessage) this.message).c;
                json.put("originalMsgInfo", orignMsgInfo);
                json.put("msgTimeStamp", ((CancelMessage) sentMessage).targetMsgId);
                // The value is a JSON object with the text message's c field under originalMsgInfo
                // and the cancel's targetMsgId under msgTimeStamp.
                IMSharedPreference.getInstance().putString("Cancel_Re_Edit_" + sentMessage.getMsgUuid(), json.toString()).apply();
            } catch (Exception e) {
                // JSON or storage failures are logged and swallowed, so nothing thrown inside this
                // block leaves onSuccess.
                IMUILog.error(e);
            }
        }
    }
}
