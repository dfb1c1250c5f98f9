// Stands in for the push SDK's statistics message builder: {"state", "time", "params"} as the SDK's own inline copy builds it.
package com.dianping.base.push.pushservice;

import android.content.Context;

import com.dianping.base.push.pushservice.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsProtocol {
    public static synchronized String build(Context context, int state, JSONObject params) {
        try {
            JSONObject message = new JSONObject();
            message.put("state", state);
            message.put("time", TimeUtils.currentTimeMillis(context));
            message.put("params", params);
            return message.toString();
        } catch (JSONException e) {
            Log.errorWithTag("StatisticsProtocol", e.toString());
            return "";
        }
    }
}
