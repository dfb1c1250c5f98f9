/*
 * Keeps the package name, app version, user id and uuid, mostly in static fields backed by the
 * "locate_device_info" preferences. getInstance builds the single instance, whose constructor sets
 * packageName and prefs; before that, the getters can return only values the setters placed in
 * memory. Setters update memory at once and queue a PrefsWriteTask on FakeMainThread to persist
 * the value. Getters reload from prefs only while the in-memory field is empty. getUserKey and
 * getUuidKey reduce a colon-separated id to its second field.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocatePreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.mapfoundation.mapuuid.MapUUID;

public class DeviceInfo2 {
    /**
     * The only instance field; it is filled from PackageManager in the constructor and stays null
     * if that lookup throws.
     */
    public String versionName;
    public static String packageName;
    public static String userId = "";
    public static String uuid = "";
    public static String authKey = "";
    public static String lastDeviceId;
    public static DeviceInfo2 instance = null;

    public static SharedPreferences prefs;

    public DeviceInfo2(Context context) {
        // A null context leaves packageName and prefs untouched, so getUserId and getUuid cannot
        // read stored values until a later instance is built with a context.
        if (context == null) {
            return;
        }

        DeviceInfo2.packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();

        DeviceInfo2.prefs = LocatePreferences.getSharedPreferences("locate_device_info");

        try {
            PackageInfo pinfo = pm.getPackageInfo(DeviceInfo2.packageName, 0);
            this.versionName = pinfo.versionName;
        } catch (Exception e) {
            LogUtils.log(this.getClass(), e);
        }
    }

    /**
     * Synchronized so concurrent first calls build one instance. Later calls ignore their context
     * argument.
     */
    public static synchronized DeviceInfo2 getInstance(Context c) {
        if (DeviceInfo2.instance == null) {
            DeviceInfo2.instance = new DeviceInfo2(c);
        }

        return DeviceInfo2.instance;
    }

    /**
     * Falls back to AppContextProvider's context when no DeviceInfo2 has set packageName yet.
     */
    public static String getPackageName() {
        final Context context = AppContextProvider.getContext();

        if (TextUtils.isEmpty(packageName) && context != null) {
            packageName = context.getPackageName();
        }

        return packageName;
    }

    /**
     * The field is assigned before the preference write is queued, so getUserId returns the new
     * value right away even if the write has not run.
     */
    public static void setUserId(String userId) {
        DeviceInfo2.userId = userId;
        final FakeMainThread main = FakeMainThread.getInstance();
        main.post(new PrefsWriteTask("userid", userId));
    }

    public static String getUserId() {
        if (TextUtils.isEmpty(DeviceInfo2.userId) && DeviceInfo2.prefs != null) {
            DeviceInfo2.userId = DeviceInfo2.prefs.getString("userid", "");
        }

        return DeviceInfo2.userId;
    }

    public static void setUuid(String uuid) {
        DeviceInfo2.uuid = uuid;
        final FakeMainThread main = FakeMainThread.getInstance();
        main.post(new PrefsWriteTask("uuid", uuid));
    }

    /**
     * Example: "abc:12345" yields "12345", and "abc:" yields "" because split drops the trailing
     * empty field. A value with no colon is returned unchanged. If both the stored id and the
     * fallback are empty, the result is "".
     */
    public static String getUserKey() {
        String str = getUserId();
        if (TextUtils.isEmpty(str)) {
            str = LocationUtils.getFallbackUserId();
        }

        if (TextUtils.isEmpty(str)) {
            str = "";
        } else {
            if (str.contains(":")) {
                String[] split = str.split(":");
                if (split == null || split.length <= 1 || TextUtils.isEmpty(split[1])) {
                    str = "";
                } else {
                    str = split[1];
                }
            }
        }

        return str;
    }

    public static String getUuidKey() {
        // 优先取UUID模块的值
        String mapUuid = MapUUID.getUUID();
        if (!TextUtils.isEmpty(mapUuid)) {
            return mapUuid;
        }
        String str = getUuid();
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else {
            if (str.contains(":")) {
                String[] split = str.split(":");
                if (split == null || split.length <= 1 || TextUtils.isEmpty(split[1])) {
                    str = "";
                } else {
                    str = split[1];
                }
            }
        }

        return str;
    }

    public static String getUuid() {
        if (TextUtils.isEmpty(DeviceInfo2.uuid) && DeviceInfo2.prefs != null) {
            DeviceInfo2.uuid = DeviceInfo2.prefs.getString("uuid", "");
        }

        return DeviceInfo2.uuid;
    }
}
