/*
 * Reports whether the app is exempt from the system's battery optimizations. It sends the answer
 * through context.onSuccess and also returns it. If the power service is missing, the answer is
 * false. Below Android 6.0 a present power service counts as exempt. From 6.0 on, the system is
 * asked about the package name taken from the caller's Android context.
 */
package com.meituan.msi.api.batteryinfo;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;

public class BatteryOptimizationsApi implements IMsiApi  {
    @MsiApiMethod(name = "isIgnoringBatteryOptimizations", response = BatteryOptimizationsResponse.class)
    public BatteryOptimizationsResponse isIgnoringBatteryOptimizations(MsiContext context) {
        // Stays false when getSystemService yields no PowerManager.
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) ApiPortalGlobalEnv.context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // isIgnoringBatteryOptimizations：API 兼容处理，将 API < 23 作为已经获取了电池最大权限
            isIgnoring = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // powerManager.isIgnoringBatteryOptimizations(xxx) API 需要 android 6.0 及以上才能兼容
                isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getAndroidContext().getPackageName());
            }
        }
        BatteryOptimizationsResponse response = new BatteryOptimizationsResponse();
        response.isIgnoring = isIgnoring;
        // The same response object goes to the callback and back to the caller.
        context.onSuccess(response);
        return response;
    }
}
