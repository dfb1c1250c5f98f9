/*
 * Handles data messages delivered by the heytap push service: parses the JSON body, rejects
 * expired or already-seen messages, forwards pass-through messages or shows a notification, then
 * sends a statistics log carrying a result code. The code starts at 100 and stays there if parsing
 * or handling throws; otherwise it becomes 103 for expired, 102 for duplicate or 101 for handled.
 */
package com.dianping.oppopush;

import android.content.Context;

import com.dianping.base.push.pushservice.Log;
import com.dianping.base.push.pushservice.PushNotificationHelper;
import com.dianping.base.push.pushservice.StatisticsHelper;
import com.dianping.base.push.pushservice.StatisticsProtocol;
import com.dianping.base.push.pushservice.util.PushUtils;
import com.dianping.base.push.pushservice.util.TimeUtils;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

import org.json.JSONObject;

public class OPPOPushService extends CompatibleDataMessageCallbackService {
    @Override
    public final void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        String msgBody = dataMessage.getContent();
        int result = 100;
        OppoPush.log("onMessage called, getContent = " + msgBody);

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(msgBody);
            // parse data
            String pushMessageId = jsonObject.getString("pushmsgid");
            // A missing expired field reads as 0, which disables the expiry check below.
            long expirationTime = jsonObject.optLong("expired", 0);
            // 8: OPPO 推送通道
            jsonObject.put("pushchannel", 8);

            // Expiry is checked before duplication, so an expired repeat is reported as 103, not
            // 102.
            if (expirationTime != 0 && expirationTime <= TimeUtils.currentTimeMillis(context)) {
                result = 103;
            } else if (PushNotificationHelper.getInstance(context).isDuplicate(pushMessageId)) {
                result = 102;
            } else {
                int isPassThrough = jsonObject.optInt("passthrough", 0);
                if (1 == isPassThrough) {
                    PushUtils.sendPassThroughMessage(context, jsonObject);
                    // Only the pass-through branch marks the id handled in this method.
                    PushNotificationHelper.getInstance(context).markHandled(pushMessageId);
                } else {
                    PushNotificationHelper.getInstance(context).showNotification(jsonObject);
                }
                result = 101;
            }
        } catch (Exception e) {
            OppoPush.log(e.toString());
        }

        JSONObject data = new JSONObject();
        try {
            // Statistics fields are read back from the parsed object with defaults, so a message
            // without groupid still yields a log entry.
            data.put("groupid", jsonObject.optString("groupid", ""));
            data.put("pushmsgid", jsonObject.optString("pushmsgid", ""));
            data.put("type", jsonObject.optInt("pushchannel", 8));
        } catch (Exception e) {
            Log.errorWithThrowable("OppoPush", "sendStatisticsLog", e);
        }
        String log = StatisticsProtocol.build(context, result, data);
        StatisticsHelper.getInstance(context).send(log);
    }
}
