/*
 * Stands in for PendingIntent.getActivity: each overload records the target intent on the
 * MetricsRuntime singleton and notifies its intent listeners, then builds the PendingIntent with
 * the same arguments.
 */
package com.meituan.metrics.aop;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.MetricsRuntime;

@Keep
public class MetricsAop {
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        setStartIntentInfo(intent);
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /**
     * A null intent only notifies UNKNOWN and leaves the previously stored runtime intent in
     * place; otherwise the intent is stored first, so listeners handling PENDING can read it.
     */
    private static void setStartIntentInfo(Intent intent) {
        XLog.logFormat("Metrics.BgExp", "setStartIntentInfo-Pending: %s", intent);
        if (intent == null) {
            MetricsRuntime.getInstance().notifyIntentListeners(MetricsRuntime.IntentState.UNKNOWN);
            return;
        }
        MetricsRuntime.getInstance().intent = intent;
        MetricsRuntime.getInstance().notifyIntentListeners(MetricsRuntime.IntentState.PENDING);
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags, Bundle options) {
        setStartIntentInfo(intent);
        return PendingIntent.getActivity(context, requestCode, intent, flags, options);
    }
}
