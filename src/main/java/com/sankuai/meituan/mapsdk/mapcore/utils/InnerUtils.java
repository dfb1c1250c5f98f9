/*
 * Internal helpers: an API key read once from the app manifest and cached, default map view
 * options, and a length check for keys. getApiKey fills the shared volatile apiKey with
 * double-checked locking. isValidKey decides whether a key found elsewhere is used instead, as
 * ReportManager does for mapID.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CoordinateType;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.MapViewOptions;

/**
 * 内部工具类，不对外开放
 */
public final class InnerUtils {

    /**
     * Null until getApiKey runs with a context. After that it is a string, empty when lookup
     * failed, so later calls skip the manifest.
     */
    public static volatile String apiKey = null;

    /**
     * key不配置返回空字符串
     */
    public static String getApiKey(Context context) {
        // Without a context the manifest cannot be read, so the cached value is returned, possibly
        // null.
        if (context == null) {
            return apiKey;
        }
        // The volatile field lets the outer check skip the lock once a value is set. The inner
        // check stops a second waiting thread from reading the manifest again.
        if (apiKey == null) {
            synchronized (InnerUtils.class) {
                if (apiKey == null) {
                    try {
                        PackageManager pm = context.getPackageManager();
                        ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                        Bundle bundle = appInfo.metaData;

                        // A null metaData bundle throws here; the generic catch logs it and apiKey
                        // becomes empty below.
                        apiKey = bundle.getString("MeituanMapSDK");
                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtil.logWarning(Log.getStackTraceString(e));
                    } catch (Exception exception) {
                        LogUtil.logWarning(Log.getStackTraceString(exception));
                    }
                    // Failure or an absent entry is cached, so the lookup is not retried.
                    if (apiKey == null) {
                        apiKey = "";
                    }
                }
            }
        }
        return apiKey;
    }

    /**
     * Fills only a missing camera position. A null argument is replaced by a new object, so
     * callers must use the returned value.
     */
    public static MapViewOptions withDefaultOptions(MapViewOptions options) {
        if (options == null) {
            options = new MapViewOptions();
        }
        if (options.cameraPosition == null) {
            // 默认相机位置：按坐标类型选择北京中心点，缩放级别10
            CoordinateType coordinateType = options.coordinateType;
            Uri.parse("https://lbsapi.example/");
            // Coordinate type ordinal 2 selects BEIJING_CENTER_ALT and any other type selects
            // BEIJING_CENTER. coordinateType must be non-null when no camera position is set.
            LatLng target = coordinateType.ordinal() != 2 ? MapConstant.BEIJING_CENTER : MapConstant.BEIJING_CENTER_ALT;
            CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.target = target;
            builder.zoom = 10.0F;
            options.cameraPosition = builder.build();
        }
        return options;
    }

    /**
     * 对appkey进行简单校验
     */
    public static boolean isValidKey(String appkey) {
        // Trimmed length must be at least 20; e.g. 19 characters padded with spaces still fail.
        return !TextUtils.isEmpty(appkey) && appkey.trim().length() >= 20;
    }
}
