/*
 * A snapshot of app and device information, built once from a Builder and read through
 * MachSDKManager.getEnvironment, for example when building common request params.
 */
package com.sankuai.waimai.mach.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * Mach 环境信息
 * 用于接入不同业务场景的差异化接入
 *
 * @see MachSDKManager
 */
public class MachEnvironment {
    public Context context;
    public String appName;
    public String appVersionName;
    public String appVersionCode;
    public String machVersion;
    public String sysVersion;
    public String platform;
    public String deviceModel;
    public String deviceId;
    public String userId;
    public boolean debuggable;
    public float density;
    public int envType;

    public MachEnvironment(Builder builder) {
        this.context = builder.context;
        // app version
        PackageInfo packageInfo = null;
        try {
            // On NameNotFoundException packageInfo stays null, so both version strings stay empty.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        this.appName = builder.appName;
        this.machVersion = "8.51.29";
        deviceModel = Build.MODEL;
        deviceModel = deviceModel != null ? deviceModel : "";
        platform = "Android";
        // The API level and release are joined with an underscore, for example "29_10".
        sysVersion = String.valueOf(Build.VERSION.SDK + "_" + Build.VERSION.RELEASE);
        // Device and user ids are always null here.
        deviceId = null;
        userId = null;
        debuggable = builder.debuggable;

        density = context.getResources().getDisplayMetrics().density;

        appVersionCode = "";
        appVersionName = "";
        // The assignment inside the condition sets appVersionName to the package's versionName.
        if (packageInfo != null && !TextUtils.isEmpty(appVersionName = packageInfo.versionName)) {
            String versionCode = packageInfo.versionName;

            if (!TextUtils.isEmpty(versionCode)) {
                StringBuilder sb = new StringBuilder();
                // Only three-part versions are converted; any other shape leaves appVersionCode
                // empty. For example, "8.5.12" gives "8" + "0005" + "0012" = "800050012". Parts of
                // four or more digits are appended without padding.
                String[] versions = versionCode.split("\\.");
                if (versions != null && versions.length == 3) {
                    sb.append(versions[0]);
                    if (versions[1] != null) {
                        //不足部分填充0
                        int zeroCount = 4 - versions[1].length();
                        if (zeroCount > 0) {
                            String zeroStr = "0000";
                            sb.append(zeroStr.substring(0, zeroCount));
                        }
                        sb.append(versions[1]);
                    }
                    if (versions[2] != null) {
                        //不足部分填充0
                        int zeroCount = 4 - versions[2].length();//不足部分
                        if (zeroCount > 0) {
                            String zeroStr = "0000";
                            sb.append(zeroStr.substring(0, zeroCount));
                        }
                        sb.append(versions[2]);
                    }
                }
                appVersionCode = sb.toString();
            }
        }
        this.envType = builder.envType;
    }

    public static class Builder {
        public Context context;
        public String appName;
        public boolean debuggable = false;
        public int envType;
    }
}
