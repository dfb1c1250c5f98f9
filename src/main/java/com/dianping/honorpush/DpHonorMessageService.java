/*
 * Receives Honor push messages and tokens for the shared push pipeline. Each message is parsed as
 * JSON, tagged with channel 12, classed as expired, duplicate or delivered, dispatched, and
 * reported via reportStatistics; non-empty new tokens are saved under channel 12.
 */
package com.dianping.honorpush;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.Log;
import com.dianping.base.push.pushservice.PushNotificationHelper;
import com.dianping.base.push.pushservice.StatisticsHelper;
import com.dianping.base.push.pushservice.StatisticsProtocol;
import com.dianping.base.push.pushservice.ThirdPartyTokenManager;
import com.dianping.base.push.pushservice.util.PushUtils;
import com.dianping.base.push.pushservice.util.TimeUtils;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

import org.json.JSONObject;

public class DpHonorMessageService extends HonorMessageService {
    @Override
    public final void onMessageReceived(HonorPushDataMsg honorPushDataMsg) {
        // The string is logged in full and then parsed as a JSON object; any parse failure lands
        // in the catch below and nothing is reported.
        String message = honorPushDataMsg.b;
        HonorPush.log("msg = " + message);
        try {
            JSONObject messageJson = new JSONObject(message);
            // getString throws when pushmsgid is absent, so such a message is dropped without a
            // statistics report.
            String pushMsgId = messageJson.getString("pushmsgid");
            // A missing or zero expired value means the message never expires.
            long expiredAt = messageJson.optLong("expired", 0L);
            int status;
            // Channel 12 is written into the message before dispatch, so the handlers and
            // reportStatistics see it.
            messageJson.put("pushchannel", 12);
            // 103: expired, 102: already handled, 101: delivered
            if (expiredAt != 0 && expiredAt <= TimeUtils.currentTimeMillis(this)) {
                status = 103;
            } else if (PushNotificationHelper.getInstance(this).isDuplicate(pushMsgId)) {
                status = 102;
            } else {
                // A passthrough value of 1 sends the data on without a notification; any other
                // value shows one.
                if (messageJson.optInt("passthrough", 0) == 1) {
                    PushUtils.sendPassThroughMessage(this, messageJson);
                    PushNotificationHelper.getInstance(this).markHandled(pushMsgId);
                } else {
                    PushNotificationHelper.getInstance(this).showNotification(messageJson);
                }
                status = 101;
            }
            reportStatistics(this, status, messageJson);
        } catch (Exception e) {
            HonorPush.log("onMessageReceived Exception: " + e.toString());
        }
    }

    @Override
    public final void onNewToken(String token) {
        HonorPush.log("onNewToken token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ThirdPartyTokenManager.saveToken(this, 12, token);
    }

    public final void reportStatistics(Context context, int status, JSONObject messageJson) {
        JSONObject params = new JSONObject();
        try {
            params.put("groupid", messageJson.optString("groupid", ""));
            params.put("pushmsgid", messageJson.optString("pushmsgid", ""));
            params.put("type", messageJson.optInt("pushchannel", 12));
        } catch (Exception e) {
            Log.errorWithThrowable("HonorPush", "paramsObj", e);
        }
        // The report is sent even if filling params failed, carrying whichever fields were set.
        StatisticsHelper.getInstance(context).send(StatisticsProtocol.build(context, status, params));
    }
}
