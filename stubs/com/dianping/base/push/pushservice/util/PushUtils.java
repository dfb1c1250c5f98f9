// Stands in for the push SDK's component helper: switches push services and receivers on or off and hands pass-through messages to the app.
package com.dianping.base.push.pushservice.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONObject;

public class PushUtils {
    /** The broadcast that carries a pass-through message's JSON to the app. */
    public static final String ACTION_PASS_THROUGH = "com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE";

    /** state 1 enables the component, 2 disables it, 0 restores the manifest default. */
    public static void setComponentState(Context context, Class<?> component, int state) {
        try {
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component), state, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            com.dianping.base.push.pushservice.Log.errorWithTag("PushUtils", e.toString());
        }
    }

    public static void enableService(Context context, Class<?> service, int state) {
        setComponentState(context, service, state);
    }

    public static void disableService(Context context, Class<?> service) {
        setComponentState(context, service, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    public static void sendPassThroughMessage(Context context, JSONObject message) {
        context.sendBroadcast(new Intent(ACTION_PASS_THROUGH).setPackage(context.getPackageName()).putExtra("message", message.toString()));
    }
}
