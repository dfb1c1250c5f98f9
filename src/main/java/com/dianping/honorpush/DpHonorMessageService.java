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
        String str = honorPushDataMsg.b;
        HonorPush.log("msg = " + str);
        try {
            // Bad JSON or a missing pushmsgid throws; the catch only logs, so nothing is reported.
            JSONObject jSONObject = new JSONObject(str);
            String string = jSONObject.getString("pushmsgid");
            // Zero or absent means no expiry; a value equal to the current time already counts as
            // expired.
            long optLong = jSONObject.optLong("expired", 0L);
            int i;
            // Tagged before branching so notification, pass-through and the statistics report all
            // see channel 12.
            jSONObject.put("pushchannel", 12);
            // 103: expired, 102: already handled, 101: delivered
            if (optLong != 0 && optLong <= TimeUtils.currentTimeMillis(this)) {
                i = 103;
            } else if (PushNotificationHelper.getInstance(this).isDuplicate(string)) {
                i = 102;
            } else {
                if (jSONObject.optInt("passthrough", 0) == 1) {
                    PushUtils.sendPassThroughMessage(this, jSONObject);
                    PushNotificationHelper.getInstance(this).markHandled(string);
                } else {
                    PushNotificationHelper.getInstance(this).showNotification(jSONObject);
                }
                i = 101;
            }
            reportStatistics(this, i, jSONObject);
        } catch (Exception e) {
            HonorPush.log("onMessageReceived Exception: " + e.toString());
        }
    }

    @Override
    public final void onNewToken(String str) {
        HonorPush.log("onNewToken token:" + (TextUtils.isEmpty(str) ? "empty" : "***"));
        // An empty token leaves whatever token is already stored untouched.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        ThirdPartyTokenManager.saveToken(this, 12, str);
    }

    public final void reportStatistics(Context context, int i, JSONObject jSONObject) {
        JSONObject jSONObject2 = new JSONObject();
        // On failure the report still goes out with the fields set so far.
        try {
            jSONObject2.put("groupid", jSONObject.optString("groupid", ""));
            jSONObject2.put("pushmsgid", jSONObject.optString("pushmsgid", ""));
            jSONObject2.put("type", jSONObject.optInt("pushchannel", 12));
        } catch (Exception e) {
            Log.errorWithThrowable("HonorPush", "paramsObj", e);
        }
        StatisticsHelper.getInstance(context).send(StatisticsProtocol.build(context, i, jSONObject2));
    }
}
