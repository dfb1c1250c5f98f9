package com.sankuai.meituan.location.core.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.Reflect;
import com.sankuai.meituan.mapfoundation.cloudcontrol.CloudControl;
import com.sankuai.meituan.mapfoundation.cloudcontrol.ICloudControlCallback;
import com.sankuai.meituan.mapfoundation.mapuuid.MapUUID;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes cloud-config strings from CloudControl to native code. nativePtr is only stored here and
 * is never read by the Java code shown.
 */
public class LocationHorn {
    private static final String TAG = "LocationHorn ";
    private long nativePtr;

    public LocationHorn(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    /**
     * Reads a static String field by class name and field name through reflection. A null or empty
     * class name returns null with no fallback. An empty value or a failed lookup falls back to
     * the manifest "channel" meta-data.
     */
    private String getAppChannel(String str, String str2) {
        if (str == null || TextUtils.isEmpty(str)) {
            return null;
        }
        String str3 = "";
        try {
            str3 = (String) Reflect.getStaticProp(str, str2);
        } catch (Throwable th) {
            LocateLog.d("LocationHorn  get channel Exception: " + th.getMessage());
            LocateLog.reportException(getClass().getName(), th);
        }
        LocateLog.d("channel is: " + str3);
        // Empty covers both a field that holds null and the "" left behind when reflection throws.
        return TextUtils.isEmpty(str3) ? getAppMetaData(ContextProvider.getContext()) : str3;
    }

    /**
     * Returns "" when there is no context or the lookup throws. Returns null when the manifest has
     * no "channel" entry.
     */
    private String getAppMetaData(Context context) {
        String str = "";
        if (context == null) {
            return str;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // 128 is PackageManager.GET_META_DATA. Without that flag, metaData is not filled
                // in.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                if (applicationInfo != null) {
                    BaseBundle bundle = applicationInfo.metaData;
                    if (bundle != null) {
                        str = bundle.getString("channel");
                        LocateLog.d("LocationHorn  get channel from app meta is:  " + str);
                    }
                }
            }
        } catch (Throwable th) {
            LocateLog.d("LocationHorn  get channel Exception:  " + th.getMessage());
            LocateLog.reportException(getClass().getName(), th);
        }
        return str;
    }

    /**
     * Keys in str and values in str2 are comma-separated and paired by index. Entries past the
     * shorter list are dropped, and empty keys are skipped. For example, "a,,b" with "1,2" yields
     * {a=1}. The device fields below are put afterwards, so they replace any caller key of the
     * same name. An empty str returns null.
     */
    private Map<String, Object> getHornQueryMap(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String[] split = str.split(",");
        String[] split2 = str2.split(",");
        HashMap hashMap = new HashMap();
        for (int i = 0; i < split.length && i < split2.length; i++) {
            if (!TextUtils.isEmpty(split[i])) {
                hashMap.put(split[i], split2[i]);
            }
        }
        hashMap.put("packageName", com.sankuai.meituan.location.core.utils.ApplicationInfo.getInstance().getPackageName());
        hashMap.put("appVersion", com.sankuai.meituan.location.core.utils.ApplicationInfo.getInstance().getAppVersion());
        // The uuid is added only when non-empty.
        String uuid = MapUUID.getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            hashMap.put("uuid", uuid);
        }
        hashMap.put("model", Build.MODEL);
        hashMap.put("brand", Build.BRAND);
        hashMap.put("osVersion", Build.VERSION.RELEASE);
        hashMap.put("googleChannel", getAppChannel("com.meituan.android.base.BaseConfig", "channel"));
        LocateLog.d("LocationHorn  init query map: " + hashMap);
        return hashMap;
    }

    private void registerCallback(String str, String str2, String str3) {
        if (InnerMTLocationManager.isDebug()) {
            Horn.debug(ContextProvider.getContext(), str, true);
        }
        CloudControl.register(str, getCloudControlForLocate(), getHornQueryMap(str2, str3));
    }

    /**
     * A new callback is built on each call. It holds this instance and forwards the config string
     * to native code unchanged.
     */
    private ICloudControlCallback getCloudControlForLocate() {
        return new ICloudControlCallback() {
            @Override
            public void cloudConfig(String str) {
                LocationHorn.this.nativeOnConfigCallback(str);
            }
        };
    }

    private native void nativeFinalize();

    private native void nativeInitialize();

    private native void nativeOnConfigCallback(String str);

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
