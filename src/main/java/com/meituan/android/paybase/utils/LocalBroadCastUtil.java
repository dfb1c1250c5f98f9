/*
 * Routes in-process broadcasts through LocalBroadcastManager and can scope each action to one
 * activity instance. The scoped name is the action plus "." plus the instance id of a
 * PayBaseActivity that has a non-empty one. Receivers registered here listen to both the bare and
 * the scoped action. When an id exists, sendLocalBroadcast sends only the scoped form, so that
 * broadcast reaches only receivers registered from that same instance. A bare broadcast reaches
 * every receiver of the action.
 */
package com.meituan.android.paybase.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.config.PayBaseConfig;

public class LocalBroadCastUtil {

    /**
     * Accepts either form: with action "pay.done" and instance id "7", an intent carrying
     * "pay.done.7" or "pay.done" matches, while any other action or a null one does not. The
     * action argument must be non-null.
     */
    public static boolean isMatchingAction(Activity activity, String action, Intent intent) {
        String broadCastAction = buildActionName(activity, action);

        return broadCastAction.equals(intent.getAction()) || action.equals(intent.getAction());
    }

    /**
     * Appends the activity's instance id to the action, if the activity is a PayBaseActivity that has one.
     */
    public static String buildActionName(Activity activity, String action) {
        String activityInstance;

        if (activity instanceof PayBaseActivity && !TextUtils.isEmpty(activityInstance = ((PayBaseActivity) activity).getInstanceId())) {
            StringBuilder sb = new StringBuilder();
            sb.append(action);
            sb.append(".").append(activityInstance);
            return sb.toString();
        }

        return action;
    }

    public static void registerLocalReceiver(Activity activity, String action, BroadcastReceiver receiver) {
        IntentFilter filterSpecUniq = new IntentFilter(action);
        String activityInstance;

        // The scoped action is added next to the bare one, so one receiver hears both broadcasts.
        if (activity instanceof PayBaseActivity && !TextUtils.isEmpty(activityInstance = ((PayBaseActivity) activity).getInstanceId())) {
            StringBuilder sb = new StringBuilder();
            sb.append(action);
            sb.append(".").append(activityInstance);
            filterSpecUniq.addAction(sb.toString());
        }
        // Intents sent by sendLocalBroadcast carry no category, and a filter category does not
        // exclude such intents, so this does not narrow matching.
        filterSpecUniq.addCategory("android.intent.category.DEFAULT");
        LocalBroadcastManager.getInstance(PayBaseConfig.getProvider().getApplicationContext()).registerReceiver(receiver, filterSpecUniq);
    }

    public static void registerLocalReceivers(Activity activity, String[] actions, BroadcastReceiver receiver) {
        IntentFilter filterSpecUniq = new IntentFilter();
        String activityInstance;

        // Each action adds its bare form to the one shared filter, plus its scoped form when the
        // activity has an instance id.
        for (String action: actions) {
            filterSpecUniq.addAction(action);

            if (activity instanceof PayBaseActivity && !TextUtils.isEmpty(activityInstance = ((PayBaseActivity) activity).getInstanceId())) {
                StringBuilder sb = new StringBuilder();
                sb.append(action);
                sb.append(".").append(activityInstance);
                filterSpecUniq.addAction(sb.toString());
            }
        }
        filterSpecUniq.addCategory("android.intent.category.DEFAULT");
        LocalBroadcastManager.getInstance(PayBaseConfig.getProvider().getApplicationContext()).registerReceiver(receiver, filterSpecUniq);
    }

    public static void sendLocalBroadcast(Activity activity, String action) {
        // An empty or null action is reported through LoganUtils and nothing is sent.
        if (TextUtils.isEmpty(action)) {
            LoganUtils.reportCommonException("LocalBroadCastUtil_sendBroadCast", "action is null", null);
            return;
        }

        String activityInstance;

        if (activity instanceof PayBaseActivity && !TextUtils.isEmpty(activityInstance = ((PayBaseActivity) activity).getInstanceId())) {
            StringBuilder sb = new StringBuilder();
            sb.append(action);
            sb.append(".").append(activityInstance);
            Intent specUniqIntent = new Intent(sb.toString());
            // Returns early so the bare action is not sent as well. LocalBroadcastManager keeps
            // one process-wide instance, so the activity here and the application context below
            // reach the same manager.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(specUniqIntent);
            return;
        }
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(PayBaseConfig.getProvider().getApplicationContext()).sendBroadcast(intent);
    }
}
