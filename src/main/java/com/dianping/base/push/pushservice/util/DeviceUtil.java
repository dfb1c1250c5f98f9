/*
 * Detects whether app data now runs on a different device by comparing a stored first-install time
 * and Android ID with current values, gated by a remotely configured switch. verifyDeviceMigration
 * registers a Horn listener, in the main process only, that writes the switch into multi-process
 * preferences, and then every process reads the stored switch into migrationEnabled. Only the main
 * process goes on to compare; when neither value matches, it stores the new pair and blanks
 * pushToken. Cache keeps both device values in static fields so each is fetched once per process.
 */
package com.dianping.base.push.pushservice.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.Log;
import com.dianping.base.push.pushservice.ProcessSafePreferences;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.common.utils.ProcessUtils;

import org.json.JSONObject;

import java.util.Locale;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    /**
     * Set by verifyDeviceMigration from the stored switch; it keeps its prior value if the
     * preference read throws.
     */
    public static boolean migrationEnabled = false;

    public static long getFirstInstallTime(Context context) {
        // -1 means not yet fetched; a null context or a failed lookup leaves -1, so callers may
        // receive -1 and a later call retries.
        if (Cache.firstInstallTime == -1 && context != null) {
            try {
                PackageInfo packageInfo = context
                        .getPackageManager()
                        .getPackageInfo(context.getPackageName(), 16384);
                Cache.firstInstallTime = packageInfo.firstInstallTime;
            } catch (Throwable e) {
                Log.debug(TAG, "getFirstInstallTime error : " + e.getMessage());
            }
        }
        return Cache.firstInstallTime;
    }

    /**
     * 校验设备迁移
     *
     * @param context Context
     */
    public static void verifyDeviceMigration(final Context context) {
        if (ProcessUtils.isMainProcess(context)) {
            Horn.register("device_migration_switch", new HornCallback() {
                @Override
                public void onChanged(boolean b, String s) {
                    Log.debug(TAG, "Horn onChanged " + s);
                    // Only a successful callback with a non-empty payload is parsed; a payload
                    // without an enable field stores false.
                    if (b && !TextUtils.isEmpty(s)) {
                        try {
                            JSONObject obj = new JSONObject(s);
                            boolean enable = obj.optBoolean("enable", false);
                            Log.debug(TAG, "push migration horn enabled: " + enable);
                            ProcessSafePreferences.createMultiProcess(context).storage.setBoolean("device_migration_enabled", enable);
                        } catch (Exception e) {
                            Log.errorWithTag(TAG, e.toString());
                        }
                    }
                }
            });
        }
        try {
            // Read in every process, so non-main processes see whatever switch value the main
            // process last stored; a value written later by the callback takes effect on a later
            // call.
            migrationEnabled = ProcessSafePreferences.createMultiProcess(context).storage.getBoolean("device_migration_enabled", false);
            Log.debug(TAG, "migrationEnabled: " + migrationEnabled);
        } catch (Exception e) {
            Log.errorWithTag(TAG, e.toString());
        }

        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }

        try {
            Log.debug(TAG, "verifyDeviceMigration 开关状态: " + migrationEnabled);
            if (migrationEnabled) {
                // The defaults -1 and empty mean nothing stored yet; if getFirstInstallTime also
                // returned -1, the times match and the device counts as unchanged.
                long localFirstInstallTime = ProcessSafePreferences.createMultiProcess(context).getLong("local_firstinstalltime", -1L);
                String localAndroidId = ProcessSafePreferences.createMultiProcess(context).getString("local_android_id", "");
                long firstInstallTime = getFirstInstallTime(context);
                // Fetched through the privacy wrapper and cached; a null manager caches an empty
                // string, so the lookup runs again on the next call.
                if (TextUtils.isEmpty(Cache.androidId)) {
                    MtTelephonyManager mt = Privacy.createTelephonyManager(context, "com.dianping.android.sdk:push");
                    Cache.androidId = mt != null ? mt.getAndroidId() : "";
                }
                String androidId = Cache.androidId;
                // One matching value is enough to count as the same device. Example: stored time
                // 1000 and current time 1000 with a new Android ID still skips the reset; only
                // when both differ are the values rewritten.
                if (localFirstInstallTime == firstInstallTime || TextUtils.equals(localAndroidId, androidId)) {
                    Log.debug(TAG, String.format(Locale.getDefault(), "非识别到设备迁移： localFirstInstallTime=%s，localAndroidId=%s，firstInstallTime=%s, androidID=%s",
                            localFirstInstallTime, localAndroidId, firstInstallTime, androidId));
                } else {
                    // 首次安装，或者识别到设备迁移
                    ProcessSafePreferences.createMultiProcess(context).putLong("local_firstinstalltime", firstInstallTime);
                    ProcessSafePreferences.createMultiProcess(context).putString("local_android_id", androidId);
                    // 迁移后清空pushToken
                    ProcessSafePreferences.createMultiProcess(context).putString("pushToken", "");
                    Log.debug(TAG, String.format(Locale.getDefault(), "首次安装或识别到设备迁移： localFirstInstallTime=%s，localAndroidId=%s，firstInstallTime=%s, androidID=%s",
                            localFirstInstallTime, localAndroidId, firstInstallTime, androidId));
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Process-wide memo of device values, where -1 and the empty string mark entries not yet
     * fetched.
     */
    public static class Cache {
        public static long firstInstallTime = -1L;
        public static String androidId = "";
    }
}
