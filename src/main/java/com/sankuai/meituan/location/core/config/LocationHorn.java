/*
 * Registers a cloud-control key whose configuration text is handed to native code, and builds the
 * query parameters sent with that registration. registerCallback turns on Horn debug output for
 * the key in debug mode, then gives CloudControl the key, a callback and the map from
 * getHornQueryMap. That map joins caller-supplied keys and values with the package name, app
 * version, UUID, device model, brand, OS release and a channel string. Each config string
 * delivered to the callback goes straight to nativeOnConfigCallback on this same instance.
 */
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

public class LocationHorn {
    private static final String TAG = "LocationHorn ";
    private long nativePtr;

    public LocationHorn(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    /**
     * Reads a static String field by reflection and falls back to the manifest "channel" metadata
     * when the result is null or empty. A blank class name returns null with no fallback. A
     * missing class or field, a failing lookup or a non-String value (the cast throws) is logged
     * and reported, and then also falls back.
     */
    private String getAppChannel(String className, String fieldName) {
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }
        String channel = "";
        try {
            channel = (String) Reflect.getStaticProp(className, fieldName);
        } catch (Throwable throwable) {
            LocateLog.d("LocationHorn  get channel Exception: " + throwable.getMessage());
            LocateLog.reportException(getClass().getName(), throwable);
        }
        LocateLog.d("channel is: " + channel);
        return TextUtils.isEmpty(channel) ? getAppMetaData(ContextProvider.getContext()) : channel;
    }

    /**
     * Returns the "channel" entry from the application's manifest metadata. It returns an empty
     * string when the context, package manager, application info or bundle is null, or when the
     * lookup throws. The result can still be null when the bundle has no such key.
     */
    private String getAppMetaData(Context context) {
        String channel = "";
        if (context == null) {
            return channel;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                if (applicationInfo != null) {
                    BaseBundle bundle = applicationInfo.metaData;
                    if (bundle != null) {
                        channel = bundle.getString("channel");
                        LocateLog.d("LocationHorn  get channel from app meta is:  " + channel);
                    }
                }
            }
        } catch (Throwable throwable) {
            LocateLog.d("LocationHorn  get channel Exception:  " + throwable.getMessage());
            LocateLog.reportException(getClass().getName(), throwable);
        }
        return channel;
    }

    /**
     * The keys and values strings are comma-separated and paired by index. Entries past the
     * shorter list are dropped, and empty keys are skipped. For example, "a,,b" with "1,2" yields
     * {a=1}. The device fields below are put afterwards, so they replace any caller key of the
     * same name. An empty keys string returns null.
     */
    private Map<String, Object> getHornQueryMap(String keys, String values) {
        if (TextUtils.isEmpty(keys)) {
            return null;
        }
        String[] keyParts = keys.split(",");
        String[] valueParts = values.split(",");
        HashMap queryMap = new HashMap();
        for (int i = 0; i < keyParts.length && i < valueParts.length; i++) {
            if (!TextUtils.isEmpty(keyParts[i])) {
                queryMap.put(keyParts[i], valueParts[i]);
            }
        }
        queryMap.put("packageName", com.sankuai.meituan.location.core.utils.ApplicationInfo.getInstance().getPackageName());
        queryMap.put("appVersion", com.sankuai.meituan.location.core.utils.ApplicationInfo.getInstance().getAppVersion());
        // The UUID is only put when non-empty, so in that case a caller key named uuid keeps its
        // caller value instead of being replaced.
        String uuid = MapUUID.getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            queryMap.put("uuid", uuid);
        }
        queryMap.put("model", Build.MODEL);
        queryMap.put("brand", Build.BRAND);
        queryMap.put("osVersion", Build.VERSION.RELEASE);
        // googleChannel comes from the static channel field of BaseConfig, or from manifest
        // metadata when that is empty, so it may be an empty string or null.
        queryMap.put("googleChannel", getAppChannel("com.meituan.android.base.BaseConfig", "channel"));
        LocateLog.d("LocationHorn  init query map: " + queryMap);
        return queryMap;
    }

    /**
     * queryKeys and queryValues are the comma lists handled by getHornQueryMap. An empty queryKeys
     * registers the key with a null query map.
     */
    private void registerCallback(String hornKey, String queryKeys, String queryValues) {
        if (InnerMTLocationManager.isDebug()) {
            Horn.debug(ContextProvider.getContext(), hornKey, true);
        }
        CloudControl.register(hornKey, getCloudControlForLocate(), getHornQueryMap(queryKeys, queryValues));
    }

    private ICloudControlCallback getCloudControlForLocate() {
        return new ICloudControlCallback() {
            @Override
            public void cloudConfig(String config) {
                // The callback keeps a reference to this LocationHorn and passes each config
                // string unchanged to its native handler, with no parsing or validation on the
                // Java side.
                LocationHorn.this.nativeOnConfigCallback(config);
            }
        };
    }

    private native void nativeFinalize();

    private native void nativeInitialize();

    private native void nativeOnConfigCallback(String config);

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
