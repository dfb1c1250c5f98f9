/*
 * Collects device and network details at launch and stores them as Mark environment values: the
 * device level, the active network's type and subtype names, and the network operator name. Each
 * network read is wrapped on its own, so a missing or failing source leaves its keys unset while
 * the rest still run.
 */
package com.meituan.mark.ability.environment;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.metrics.util.DeviceUtil;

/**
 * 环境数据收集
 */
@MarkLaunchTask
public class EnvironmentMarkTask extends MarkTask {
    @Override
    public final boolean isAnchor() {
        return true;
    }

    @Override
    public final int getPriority() {
        return -2;
    }

    @Override
    public final void execute(Application application) {

        DeviceUtil.LEVEL deviceLevel = DeviceUtil.f(application);
        // A null level from DeviceUtil.f is stored as 0.
        Mark.setEnvironmentValue("deviceLevel", deviceLevel == null ? 0 : deviceLevel.level);
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // Throwable is caught, so errors such as a SecurityException when the network-state
            // permission is missing are swallowed.
            try {
                NetworkInfo info = cm.getActiveNetworkInfo();
                // With no active network, networkType and networkSubtype are not written at all.
                if (info != null) {
                    Mark.setEnvironmentValue("networkType", info.getTypeName());
                    Mark.setEnvironmentValue("networkSubtype", info.getSubtypeName());
                }
            } catch (Throwable e) {
                // ignore
            }
        }
        // The telephony manager comes through the Privacy wrapper with this task's name as the
        // second argument. A null result skips the operator lookup.
        MtTelephonyManager phoneManager = Privacy.createTelephonyManager(application, "EnvironmentMarkTask");
        if (phoneManager != null) {
            try {
                Mark.setEnvironmentValue("networkOperator", phoneManager.getNetworkOperatorName());
            } catch (Throwable e) {
                // ignore
            }
        }
    }
}
