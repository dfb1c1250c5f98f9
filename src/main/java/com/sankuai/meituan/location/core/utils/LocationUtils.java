/*
 * Static helpers for the location core. They read the locate auth key from manifest meta-data,
 * re-encode strings, judge whether a fix is usable from its coordinates, provider and accuracy,
 * probe network connectivity, and test a point against a region code. Reverse geocoding runs
 * SystemReGeoCall inside a FutureTask on a separate thread while getSystemReGeo blocks for the
 * result, then reports a code and a JSON address string through SystemReGeoCallback, which hands
 * both to native code. Failures are logged and reported through LocateLog instead of being thrown.
 */
package com.sankuai.meituan.location.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.location.core.ContextProvider;
import com.sankuai.meituan.location.core.InnerMTLocation;
import com.sankuai.meituan.location.core.config.FastLocationConfig;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.mapsdk.internal.Area;
import com.sankuai.meituan.mapsdk.outlinecore.area.AreaOptions;
import com.sankuai.meituan.mapsdk.outlinecore.util.Coordinate;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * @Description:位置相关工具类
 */
public class LocationUtils {

    /**
     * A fixed key is returned when the host package name equals the one tested here; every other
     * package reads the "LocateAuthKey" meta-data entry, so the result can be empty or null, as
     * getMetaData allows.
     */
    public static String getLocAuthkey(Context context) {
        if(TextUtils.equals("com.sankuai.meituan", context.getPackageName())) {
            return "YOUR_LOCATE_AUTH_KEY";
        }
        return getMetaData(context, "LocateAuthKey");
    }

    /**
     * 获取AndroidManifest中配置的metaData数据
     *
     * @param metaName metaData中的key
     * @return metaData中的key所对应的value
     */
    public static String getMetaData(Context context, String metaName) {
        // Starts empty so that any failure inside the try returns an empty string instead of null.
        String metaData = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Bundle.getString returns null for an absent key, so a missing entry yields null. A
            // manifest with no meta-data at all makes appInfo.metaData null, throws inside the
            // try, and leaves the empty string.
            metaData = appInfo.metaData.getString(metaName);
        } catch (Exception e) {
            LocateLog.log(Log.ERROR, "从AndroidManifest读取定位authKey失败！" + e.getLocalizedMessage(), true);
            LocateLog.reportException(LocationUtils.class.getSimpleName(), e);
        }

        return metaData;
    }

    /**
     * Encodes to UTF-8 bytes and decodes them back. A null input throws inside the try, is
     * reported, and yields an empty string.
     */
    public static String getUTF8Str(String info) {
        try {
            byte[] oldInfoBytes = info.getBytes(StandardCharsets.UTF_8);
            return new String(oldInfoBytes, StandardCharsets.UTF_8);
        } catch (Throwable e) {
            LocateLog.reportException(LocationUtils.class.getSimpleName(), e);
        }
        return "";
    }

    /**
     * 获取系统逆地理编码 address 所需参数
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private static void getSystemReGeo(double latitude, double longitude, SystemReGeoCallback callback) {
        // Non-finite coordinates are rejected before any thread starts and get code 101 with an
        // empty address, the same code used for an empty geocoder result.
        if (Double.isNaN(latitude)
                || Double.isInfinite(latitude)
                || Double.isNaN(longitude)
                || Double.isInfinite(longitude)) {
            if (callback != null) {
                callback.callback(101, "");
            }
            return;
        }
        // The lookup runs on its own thread, but future.get() has no timeout, so the calling
        // thread blocks until SystemReGeoCall returns or throws.
        FutureTask<String> future = new FutureTask<>(new SystemReGeoCall(latitude, longitude));
        Thread systemThread = Jarvis.newThread("sys-regeo", future);
        systemThread.start();
        try {
            String address = future.get();
            if (callback != null) {
                // A non-empty JSON string is reported with code 2. Null, from no addresses or from
                // an error caught inside call(), becomes 101.
                if (!TextUtils.isEmpty(address)) {
                    callback.callback(2, address);
                } else {
                    callback.callback(101, "");
                }
            }
        } catch (Throwable e) {
            // Failures of the wait itself map to 102. These include interruption and an exception
            // thrown outside the try in call(), which arrives wrapped by future.get().
            LocateLog.log(Log.INFO, "LocationUtils::getSystemReGeo Exception: " + e.getMessage(), true);
            if (callback != null) {
                callback.callback(102, "");
            }
            LocateLog.reportException(LocationUtils.class.getSimpleName(), e);
        }
    }

    /**
     * The region lookup treats the coordinates as WGS84 and bypasses the area cache; only a region
     * code of 0 counts as inside.
     */
    private static boolean inChinaMainland(double latitude, double longitude) {
        AreaOptions areaOptions = new AreaOptions(latitude, longitude, ContextProvider.getContext());
        areaOptions.coordinateType = Coordinate.COORDINATE_TYPE_WGS84;
        areaOptions.cacheEnabled = false;
        int code = Area.getRegionCode(areaOptions);
        return code == 0;
    }

    private static boolean isNetworkConnected() {
        Context context = ContextProvider.getContext();
        // With no context the check reports connected, whereas a context that yields no
        // ConnectivityManager reports not connected.
        if (context == null) {
            return true;
        }
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Throwable e) {
            LocateLog.d("isNetworkConnected exception : " + e.getMessage());
            LocateLog.reportException(LocationUtils.class.getSimpleName(), e);
        }

        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo[] networkInfos = null;
        try {
            networkInfos = connectivityManager.getAllNetworkInfo();
        } catch (Throwable e) {
            LocateLog.d(e.getLocalizedMessage());
            LocateLog.reportException(LocationUtils.class.getSimpleName(), e);
        }
        // Any network in the CONNECTED state is enough. Otherwise the check falls through to the
        // active network and then to the Wi-Fi and mobile entries in turn.
        if (networkInfos != null) {
            for (NetworkInfo networkInfo : networkInfos) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }

        NetworkInfo activeNetInfo = null;
        try {
            activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                return true;
            }
        } catch (Throwable e) {
            // An exception from the active-network query ends the check with false, without trying
            // the per-type lookups below.
            LocateLog.reportException(LocationUtils.class.getSimpleName(), e);
            return false;
        }

        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * A fix is valid only when both coordinates are finite, the provider is one of four accepted
     * names, and the accuracy is strictly below the configured maximum; null is invalid.
     */
    public static boolean isValidLatLon(InnerMTLocation lsLoc) {
        if (lsLoc == null) {
            return false;
        }
        boolean valid = false;
        double latitude = lsLoc.getLatitude();
        double longitude = lsLoc.getLongitude();
        if (Double.isNaN(latitude) || Double.isInfinite(latitude) || Double.isNaN(longitude) || Double.isInfinite(longitude)) {
            return false;
        } else {
            String provider = lsLoc.getProvider();
            // "gears" and "mars" match ignoring case, while "network" and "fused" must match
            // exactly. A null provider fails all four tests.
            if ("gears".equalsIgnoreCase(provider) || "mars".equalsIgnoreCase(provider) || "network".equals(provider) || "fused".equals(provider)) {
                valid = true;
            }
            if (!valid) {
                return false;
            }
            // The comparison is strictly less-than: with a configured maximum of 100, an accuracy
            // of 99.9 passes and 100 fails.
            if (lsLoc.getAccuracy() < FastLocationConfig.getInstance().getLocationMaxAccuracy()) {
                valid = true;
            } else {
                valid = false;
            }
            if (!valid) {
                LocateLog.d("isValid :invalid accuracy");
            }
            return valid;
        }
    }

    /**
     * 获取系统逆地理回调接口
     */
    public static class SystemReGeoCallback {
        // C++地址指针
        private long nativePtr;

        /**
         * Keeps the pointer passed at construction in nativePtr.
         */
        public SystemReGeoCallback(long ptr) {
            nativePtr = ptr;
        }

        /**
         * 逆地理回调
         *
         * @param errorCode    错误码
         * @param addressStrig 地址字符串
         */
        public void callback(int errorCode, String addressStrig) {
            // Passes both arguments unchanged to the native method. The codes sent from
            // getSystemReGeo are 2 for success, 101 for bad input or no address, and 102 for a
            // failed wait.
            nativeCallback(errorCode, addressStrig);
        }

        private native void nativeInitialize();

        private native void nativeFinalize();

        private native void nativeCallback(int errorCode, String addressStrig);
    }

    /**
     * 系统逆地理编码
     */
    public static class SystemReGeoCall implements Callable<String> {
        private double latitude;
        private double longitude;

        public SystemReGeoCall(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public String call() throws Exception {
            // The Geocoder is created outside the try, so an exception here escapes call() and
            // surfaces through future.get() in getSystemReGeo.
            Context ctx = ContextProvider.getContext();
            Geocoder coder = new Geocoder(ctx, Locale.getDefault());
            try {
                // Asks for at most three candidate addresses.
                List<Address> listAddress = coder.getFromLocation(latitude, longitude, 3);
                if (listAddress != null && !listAddress.isEmpty()) {
                    // 地址信息
                    LocateLog.log(Log.INFO, "LocationUtils::getSystemReGeo address list real size is: " + listAddress.size());
                    // Every non-null address writes the same five keys, so later entries overwrite
                    // earlier ones and the JSON keeps the last non-null address. If every entry is
                    // null the result is "{}", which is non-empty and is reported with code 2.
                    JsonObject addressJson = new JsonObject();
                    for (int i = 0; i < listAddress.size(); i++) {
                        Address address = listAddress.get(i);
                        if (address != null) {
                            LocateLog.log(Log.INFO, "LocationUtils::getSystemReGeo address info: " +
                                    "country: " + address.getCountryName() +
                                    " adminArea: " + address.getAdminArea() +
                                    " locality: " + address.getLocality() +
                                    " thoroughfare: " + address.getThoroughfare());
                            // Empty or null fields become "", so each key written holds a string
                            // value.
                            addressJson.addProperty("country", TextUtils.isEmpty(address.getCountryName()) ? "" : address.getCountryName());
                            addressJson.addProperty("province", TextUtils.isEmpty(address.getAdminArea()) ? "" : address.getAdminArea());
                            addressJson.addProperty("city", TextUtils.isEmpty(address.getLocality()) ? "" : address.getLocality());
                            addressJson.addProperty("district", TextUtils.isEmpty(address.getThoroughfare()) ? "" : address.getThoroughfare());
                            addressJson.addProperty("detail", TextUtils.isEmpty(address.getSubThoroughfare()) ? "" : address.getSubThoroughfare());
                        }
                    }
                    return addressJson.toString();
                }
            } catch (Throwable e) {
                // Geocoder errors are only logged here, not reported, and fall through to the null
                // return.
                LocateLog.log(Log.INFO, "LocationUtils::SystemReGeoCall Exception: " + e.getMessage());
            }
            // Null covers an absent or empty address list and any error caught above.
            return null;
        }
    }
}
