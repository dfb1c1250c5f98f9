/*
 * Supplies facts about the host app and process: package name and version name read once into a
 * lazily built singleton, whether target SDK and device are both at API level 31 or above, the
 * current process name, and an encrypted identity string. getXInfo joins the signing certificate
 * SHA1 and package name and encrypts them with a 32-character key that EncryptUtils.getSecretKey
 * derives from manifest meta-data. Most lookups need ContextProvider's context and return a
 * default such as false, an empty string or "unknown(no context)" when it is absent.
 */
package com.sankuai.meituan.location.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.util.List;

public final class ApplicationInfo {

    private static ApplicationInfo applicationInfo = null;

    private String packageName;

    public String appVersion;

    public static String facadeKey = null;

    /**
     * Both levels must be at least 31: targeting 31 on an older device, or an older target on a
     * level-31 device, gives false, and any exception also gives false.
     */
    public static boolean aboveTargetS()
    {
        boolean isTargetSVersion = false;

        Context context = ContextProvider.getContext();

        if (context == null)
            return isTargetSVersion;

        try {
            int targetVersion = context.getApplicationContext().getApplicationInfo().targetSdkVersion;
            if (targetVersion >= 31 && Build.VERSION.SDK_INT >= 31)
                isTargetSVersion = true;
        } catch (Exception ignore) {
        }

        return isTargetSVersion;
    }

    /**
     * Without a context the singleton is still created and cached with null package name and
     * version; getPackageName retries its lookup later, but appVersion is never read again.
     */
    private ApplicationInfo() {
        Context context = ContextProvider.getContext();
        if (context == null) {
            return;
        }
        packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            appVersion = packageInfo.versionName;
        } catch (Throwable e) {
            LocateLog.reportException(ApplicationInfo.class.getName(),e);
        }
    }

    public static synchronized ApplicationInfo getInstance() {
        if (applicationInfo == null) {
            applicationInfo = new ApplicationInfo();
        }

        return applicationInfo;
    }

    private static String getOverSeaFacadeKey(){
        // The meta-data value is cached in the public static field; an empty result is looked up
        // again on the next call.
        if(TextUtils.isEmpty(facadeKey)){
            Context context = ContextProvider.getContext();
            if (context == null) {
                return "";
            }
            facadeKey = LocationUtils.getMetaData(context, "OVER_SEA_KEY_META");
        }
        return facadeKey;
    }
    public static String getProcessName(){
        String processName = "unknown";
        final Context context = ContextProvider.getContext();
        if (context == null) {
            return  "unknown(no context)";
        }
        try {
            final int pid = android.os.Process.myPid();
            final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Walks the running processes for the entry whose pid matches this one; if the list is
            // null or nothing matches, the name stays "unknown".
            final List<ActivityManager.RunningAppProcessInfo> runningProcessInfo = manager.getRunningAppProcesses();
            if (null != runningProcessInfo) {
                for (final ActivityManager.RunningAppProcessInfo info : runningProcessInfo) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            LocateLog.reportException("ApplicationInfo",e);
        }
        return processName;
    }
    private static String getXInfo() {
        String signatureSHA1 = SignatureUtils.getSignSha1(ContextProvider.getContext());
        String packageName = ApplicationInfo.getInstance().getPackageName();
        // For example, a SHA1 of "AB" and package "pkg" give "SHA1=AB&packageName=pkg" before
        // encryption.
        String xinfoSource = "SHA1="+signatureSHA1+"&packageName="+packageName;
        // The meta-data value is padded with '0' or cut to 32 characters and has its halves
        // swapped before it becomes the AES key.
        String secretKey = EncryptUtils.getSecretKey(ApplicationInfo.getOverSeaFacadeKey());
        return EncryptUtils.encrypt(xinfoSource,secretKey);
    }

    /**
     * Unlike appVersion, the package name is read from the context again whenever the cached value
     * is empty.
     */
    public String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            Context context = ContextProvider.getContext();
            if (context == null) {
                return packageName;
            }
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static int getProcessId() {
        return android.os.Process.myPid();
    }

    public String getAppVersion() {
        return appVersion;
    }


    public static String getSDKVersion() {
        return "2.1250.1";
    }

}
