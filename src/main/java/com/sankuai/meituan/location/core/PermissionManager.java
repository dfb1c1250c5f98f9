/*
 * Decides whether the location SDK may locate and which system sources it can use. It checks
 * Android runtime permissions through PermissionUtil2, per-token privacy permissions and policies
 * through an IPermissionGuard and PolicyImpl, and the state of the GPS and network providers,
 * Wi-Fi, Wi-Fi scanning and Bluetooth. checkPrivacyTokenPermission runs checkTokenPermission and,
 * when access is granted, fetches the policy for the granted type. It passes that policy through
 * an optional ConfigIntercept interceptor and flattens the result into an int array. Denials and
 * fallbacks are written to MTLogEntry objects and sent through reportPrivacyLog. Most checks need
 * ContextProvider to return a context and fail with false or an error code otherwise.
 */
package com.sankuai.meituan.location.core;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.locate.util.PermissionUtil2;
import com.meituan.android.privacy.impl.config.PolicyImpl;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.config.PrivacyPolicy;
import com.meituan.android.privacy.interfaces.monitor.LogDelegateFactory;
import com.meituan.android.privacy.interfaces.monitor.PermissionMonitorRecord;
import com.sankuai.meituan.location.core.intercept.ConfigIntercept;
import com.sankuai.meituan.location.core.lifecycle.LocateLifecycleControl;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;
import com.sankuai.meituan.location.core.utils.ApplicationInfo;

public class PermissionManager {

    private static final String TAG = "PermissionManager ";

    private static final String[] COARSE_PERMS = {
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static final String[] FINE_PERMS = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static final String[] BACKGROUND_PERMS = {
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
    };

    private static final String[] BLUETOOTH_SCAN_PERMS = {
            Manifest.permission.BLUETOOTH_SCAN
    };

    /**
     * Passed to the Privacy factory methods when the location, Wi-Fi and Bluetooth wrappers are
     * created.
     */
    private static final String LOCATE_TOKEN = "pt-c140c5921e4d3392";

    private static final String PERM_COARSE_LOCATION = "ACCESS_COARSE_LOCATION;";
    private static final String PERM_FINE_LOCATION = "ACCESS_FINE_LOCATION;";

    /**
     * Codes for MTLogEntry.apiAuthorization; checkTokenPermission writes the literal "1", which
     * equals AUTHORIZATION_NO_PER.
     */
    public static final String AUTHORIZATION_PASS = "0";
    public static final String AUTHORIZATION_NO_PER = "1";
    public static final String AUTHORIZATION_CACHE = "2";
    public static final String AUTHORIZATION_ONLY_CACHE = "3";


    private static MtWifiManager wifiManager;

    /**
     * Empty means not read yet, so getSmacbssid keeps querying the Wi-Fi manager until it gets a
     * non-empty value.
     */
    private static String smacbssid = "";

    /**
     * Set only after the preferences were actually read; until then canCheckWifiScan keeps its
     * default of true.
     */
    private static boolean checkedWifiScanConfig = false;

    private static boolean canCheckWifiScan = true;



    /**
     * Each permission array holds a single permission. Without a context the result is false
     * instead of asking PermissionUtil2.
     */
    private static boolean checkPermissions(String[] perms) {

        android.content.Context context = ContextProvider.getContext();
        if (context == null) {
            return false;
        }

        return PermissionUtil2.checkPermissions(context, perms);
    }

    public static boolean hasCoarsePermission() {
        return checkPermissions(COARSE_PERMS);
    }


    public static boolean hasFinePermission() {
        return checkPermissions(FINE_PERMS);
    }


    public static boolean hasBackgroundPermission() {

        return checkPermissions(BACKGROUND_PERMS);
    }

    public static boolean hasBlueScanPermission() {
        return checkPermissions(BLUETOOTH_SCAN_PERMS);
    }


    /**
     * True only when the active network is Wi-Fi. A missing service, no active network, or an
     * exception while getting either gives false; exceptions are reported first.
     */
    public static boolean wifiConnected(Context context) {

        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = null;

        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Throwable e) {
            LocateLog.reportException("PermissionManager", e);
        }
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo info = null;
        try {
            info = connectivityManager.getActiveNetworkInfo();
        } catch (Throwable e) {
            LocateLog.reportException("PermissionManager", e);
        }
        return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Returns true when Wi-Fi is on or, failing that, when scanning is always available. If
     * isWifiEnabled throws, the value stays false and the scan-always check still runs.
     */
    public static boolean wifiEnabled() {
        boolean wifiEnabled = false;

        if (null == getWifiManager()) {
            LocateLog.log(3, "PermissionManager WifiManager is null");
            return false;
        }

        try {
            wifiEnabled = getWifiManager().isWifiEnabled();
        } catch (Throwable e) {
            LocateLog.reportException("PermissionManager", e);
        }

        // Wi-Fi scanning may still be available while Wi-Fi itself is off
        if (!wifiEnabled) {
            try {
                wifiEnabled = getWifiManager().isScanAlwaysAvailable();
            } catch (Throwable e) {
                LocateLog.log(3, "PermissionManager get wifiEnabled exception: "+e.getMessage(), true);
                LocateLog.reportException("PermissionManager", e);
            }
        }
        return wifiEnabled;
    }

    /**
     * Result of a token check. The defaults mean denied, background use allowed, zero cache time,
     * not cache-only, no first pass and no downgrade.
     */
    public static class PrivacyPermission {
        public boolean hasPermission = false;
        public boolean enableOnBackground = true;
        public int cacheTime = 0;
        public boolean onlyCache = false;
        public boolean enableFirstPass = false;
        public boolean downgrade = false;

        /**
         * Only the policy fields are copied, and only when a policy exists; hasPermission and
         * downgrade stay as the token check set them.
         */
        public void treatConfig(PrivacyPolicy privacyPolicy) {
            if (privacyPolicy != null) {
                this.enableOnBackground = privacyPolicy.c();
                this.cacheTime = (int) privacyPolicy.d;
                this.onlyCache = privacyPolicy.i;
                this.enableFirstPass = privacyPolicy.h;
            }
        }
    }

    /**
     * A direct grant from the guard for the requested type wins. When the guard refuses the
     * requested type, the permissions are tried in order. For "Locate.continuous" the coarse
     * continuous permission is tried when ApplicationInfo.aboveTargetS() holds, then either
     * single-locate permission is tried as a downgrade. For any other type only
     * "Locate.once.coarse" is tried, and only under the same condition. Example: the guard returns
     * 0 for continuous and its coarse form and 1 for "Locate.once", which gives hasPermission=true
     * and downgrade=true. Coarse grants return without a log, while downgrades and denials are
     * reported.
     */
    private static PrivacyPermission checkTokenPermission(String token, final String permission) {

        MTLogEntry mtLogEntry = new MTLogEntry();
        android.content.Context context = ContextProvider.getContext();
        PrivacyPermission result = new PrivacyPermission();

        // This entry is reported with its token and permission still null.
        if (context == null) {
            mtLogEntry.desc = "context is null";
            PermissionManager.reportPrivacyLog(mtLogEntry);
            return result;
        }

        mtLogEntry.token = token;
        mtLogEntry.permission = permission;
        mtLogEntry.isBackground = LocateLifecycleControl.isBackground();

        final IPermissionGuard permissionGuard = Privacy.createPermissionGuard();
        if (permissionGuard == null) {
            mtLogEntry.apiAuthorization = "1";
            mtLogEntry.desc = "permission guard is null";
            PermissionManager.reportPrivacyLog(mtLogEntry);
            return result;
        }

        // Any positive value counts as granted; zero or negative values are refusals.
        int canAuthored = permissionGuard.checkPermission(context, permission, token);

        if (canAuthored > 0) {
            result.hasPermission = true;
        } else {

            if ("Locate.continuous".equals(permission)) {
                if (ApplicationInfo.aboveTargetS()) {
                    if (permissionGuard.checkPermission(context, "Locate.continuous.coarse", token) > 0) {
                        result.hasPermission = true;
                        return result;
                    }
                }

                // Without continuous permission, fall back to single locating if that is allowed
                if (permissionGuard.checkPermission(context, "Locate.once", token) > 0
                        || permissionGuard.checkPermission(context, "Locate.once.coarse", token) > 0) {
                    mtLogEntry.hasPermission = false;
                    mtLogEntry.apiAuthorization = "1";
                    mtLogEntry.desc = "token has no continuous permission, but have once permission, downgrade";
                    PermissionManager.reportPrivacyLog(mtLogEntry);
                    result.hasPermission = true;
                    result.downgrade = true;
                    return result;
                }

            } else {
                if (ApplicationInfo.aboveTargetS()) {
                    boolean nowCoarse = permissionGuard.checkPermission(context, "Locate.once.coarse", token) > 0;
                    if (nowCoarse) {
                        result.hasPermission = true;
                        return result;
                    }
                }
            }

            // Reached only when every fallback above was refused.
            mtLogEntry.hasPermission = false;
            mtLogEntry.apiAuthorization = "1";
            mtLogEntry.desc = "token has no permission(" + permission + ")";
            PermissionManager.reportPrivacyLog(mtLogEntry);

        }

        // Runs after a direct grant (true) or after the denial report (false).
        result.hasPermission = canAuthored > 0;

        return result;
    }

    /**
     * A singleOrContinue of 0 asks for "Locate.once" and any other value asks for
     * "Locate.continuous". The result is [permission, background, cacheTime, onlyCache, firstPass,
     * downgrade], with each boolean stored as 1 or -1. Example: a denied token yields {-1, 1, 0,
     * -1, -1, -1}, because no policy is fetched and the PrivacyPermission defaults remain.
     */
    public static int[] checkPrivacyTokenPermission(String token, int singleOrContinue) {

        String currentType;

        if (singleOrContinue == 0) {
            currentType = "Locate.once";
        } else {
            currentType = "Locate.continuous";
        }

        PrivacyPermission result = checkTokenPermission(token, currentType);

        if (result.hasPermission) {

            // A downgraded grant uses the single-locate policy, because the continuous type was
            // refused.
            String realType = result.downgrade ? "Locate.once" : currentType;
            PrivacyPolicy config = PolicyImpl.a().getPolicy(token, realType, "");

            final ConfigIntercept.PrivacyPolicyInterceptor policyInterceptor = ConfigIntercept.getPrivacyPolicyInterceptor();
            if (policyInterceptor != null) {
                // The interceptor may replace the policy. If it returns null, treatConfig keeps
                // the defaults.
                config = policyInterceptor.intercept(config, token);
            }

            result.treatConfig(config);
        }

        int[] ret = new int[6];


        ret[0] = (result.hasPermission) ? 1 : -1;
        ret[1] = (result.enableOnBackground) ? 1 : -1;
        ret[2] = result.cacheTime;
        ret[3] = (result.onlyCache) ? 1 : -1;
        ret[4] = (result.enableFirstPass) ? 1 : -1;
        ret[5] = result.downgrade ? 1 : -1;
        return ret;
    }


    /**
     * Every entry is written to the local log. The monitor record is sent only when needMonitor is
     * set and a delegate is registered in LogDelegateFactory.a.
     */
    public static void reportPrivacyLog(MTLogEntry mtLogEntry) {

        LocateLog.log(3, "PermissionManager reportPrivacyLog: java" + mtLogEntry.toString());


        if (!mtLogEntry.needMonitor) {
            return;
        }

        if (LogDelegateFactory.a == null){
            return;
        }

        PermissionMonitorRecord record = new PermissionMonitorRecord();

        record.a = "callAPI";
        record.b = mtLogEntry.token;
        record.c = mtLogEntry.permission;
        // Granted entries send 1000 and denied entries send -1000.
        record.d = mtLogEntry.hasPermission ? 1000 : -1000;
        record.e = mtLogEntry.isBackground;
        record.i = "locateSdk";
        record.j = mtLogEntry.apiAuthorization;
        record.k = mtLogEntry.triggerSystemApi ? "Called" : "NotCalled";
        record.m = true;

        record.o = String.valueOf(mtLogEntry.cacheTime);

        // Elapsed realtime is used, so the timestamp counts from boot, including sleep, rather
        // than using wall-clock time.
        record.g = SystemClock.elapsedRealtime();

        LogDelegateFactory.a.log(record);
    }


    /**
     * True when either the GPS or the network provider is enabled. A missing context, a null
     * manager or an exception gives false.
     */
    public static boolean isLocationServiceStart() {
        android.content.Context context = ContextProvider.getContext();
        if (context == null) {
            return false;
        }

        try {

            MtLocationManager locationManager =
                    Privacy.createLocationManager(context, LOCATE_TOKEN);

            if (null == locationManager) {
                LocateLog.log(3, "PermissionManager checkLocationServiceStatus location is null!");
                return false;
            }

            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                LocateLog.log(3, "Location service is closed");
                return false;
            }
        } catch (Throwable e) {
            LocateLog.log(3, "PermissionManager checkLocationServiceStatus exception: "+e.getMessage(), true);
            LocateLog.reportException("PermissionManager", e);
            return false;
        }

        return true;
    }

    /**
     * Returns an empty string when both providers are on. Example: GPS off and network on gives
     * "gps;". The error results "context is null", "locationmanager is null" and "exception" can
     * never look like a provider list.
     */
    public static String checkLocationServiceStatus() {
        android.content.Context context = ContextProvider.getContext();
        if (context == null) {
            return "context is null";
        }

        // Lists the disabled providers, each followed by ';'
        StringBuffer status = new StringBuffer();
        try {

            MtLocationManager locationManager =
                    Privacy.createLocationManager(context, LOCATE_TOKEN);

            if (null == locationManager) {
                return "locationmanager is null";
            }

            boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gpsProvider) {
                status.append(LocationManager.GPS_PROVIDER).append(";");
            }

            if (!networkProvider) {
                status.append(LocationManager.NETWORK_PROVIDER).append(";");
            }

        } catch (Throwable e) {
            LocateLog.log(3, "PermissionManager checkLocationServiceStatus exception: "+e.getMessage(), true);
            LocateLog.reportException("PermissionManager", e);
            return "exception";
        }

        return status.toString();

    }

    /**
     * Creates the wrapper lazily and caches it. A null result is not cached, so the next call
     * tries again.
     */
    private static MtWifiManager getWifiManager() {

        if (wifiManager == null) {
            android.content.Context context = ContextProvider.getContext();
            if (context == null) {
                return null;
            }
            wifiManager = Privacy.createWifiManager(context, LOCATE_TOKEN);
            if (wifiManager == null) {
                LocateLog.log(3, "PermissionManager WifiManager is null");
                return null;
            }
        }

        return wifiManager;
    }

    public static String getSmacbssid() {

        if (TextUtils.isEmpty(smacbssid)) {
            if (getWifiManager() != null) {
                smacbssid = getWifiManager().getMacAddress();
            }
        }
        // Turns a null MAC into the text "null"; a null cached value also counts as empty, so the
        // next call queries again.
        return (smacbssid == null) ? "null" : smacbssid;
    }


    /**
     * Compares the app's targetSdkVersion with Q (API 29).
     */
    private static boolean isTargetQ(@NonNull android.content.Context context) {

        android.content.pm.ApplicationInfo appInfo = context.getApplicationInfo();

        if (appInfo.targetSdkVersion >= Build.VERSION_CODES.Q) {
            return true;
        }

        return false;
    }


    /**
     * Apps targeting Q or later need fine location here; older targets accept fine or coarse.
     */
    public static boolean hasLocationPermissionForAndroidQ(android.content.Context context) {
        if (context == null) {
            return false;
        }

        if (!isTargetQ(context)) {
            return hasFinePermission() || hasCoarsePermission();
        } else {
            return hasFinePermission();
        }
    }

    /**
     * True only when coarse is granted and fine is not, which means approximate location only.
     */
    public static boolean hasCoarseButFinePermission() {

        boolean haveFinePermission = hasFinePermission();
        boolean haveCoarsePermission = hasCoarsePermission();

        return !haveFinePermission && haveCoarsePermission;
    }

    public static boolean hasCoarseOrFinePermission() {

        boolean haveFinePermission = hasFinePermission();
        boolean haveCoarsePermission = hasCoarsePermission();

        return haveFinePermission || haveCoarsePermission;
    }

    /**
     * Return codes of checkBluetoothStatus: 1, 2, 0 and -2 are returned there.
     */
    private static final int HAVE_BLUETOOTH_SCAN_PERMISSION = 1;
    private static final int NO_BLUETOOTH_SCAN_PERMISSION = 2;
    private static final int BLUETOOTH_IS_CLOSE = 0;
    private static final int NO_BLUETOOTH_API = -1;
    private static final int GET_BLUETOOTH_STATUS_FAILED = -2;
    private static MtBluetoothAdapter mBluetoothAdapter;

    /**
     * Creates the adapter lazily and reuses it across calls; a failed creation is logged and
     * retried on the next call. An enabled adapter reports scan access on releases before M
     * without any permission check. From M on, that access depends on coarse or fine location
     * rather than BLUETOOTH_SCAN. A disabled adapter returns 0, and a missing context or adapter
     * returns -2.
     */
    public static int checkBluetoothStatus() {
        android.content.Context context = ContextProvider.getContext();
        if (context == null) {
            return GET_BLUETOOTH_STATUS_FAILED;
        }

        if (PermissionManager.mBluetoothAdapter == null) {
            try {
                PermissionManager.mBluetoothAdapter = Privacy.createBluetoothAdapter(LOCATE_TOKEN);
            } catch (Throwable e) {
                LocateLog.log(3, "PermissionManager get bluetoothAdapter error: " + e.getLocalizedMessage(), true);
                LocateLog.reportException("PermissionManager", e);
            }
        }

        if (PermissionManager.mBluetoothAdapter == null) {
            return GET_BLUETOOTH_STATUS_FAILED;
        }

        if (PermissionManager.mBluetoothAdapter.isEnabled()) {

            if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.M) {
                return HAVE_BLUETOOTH_SCAN_PERMISSION;
            } else {
                if (PermissionManager.hasCoarseOrFinePermission()) {
                    return HAVE_BLUETOOTH_SCAN_PERMISSION;
                } else {
                    return NO_BLUETOOTH_SCAN_PERMISSION;
                }
            }

        } else {
            return BLUETOOTH_IS_CLOSE;
        }
    }



    /**
     * Returns -1 when there is no context, when the stored config disables the check, or when
     * reading the setting fails. Otherwise it returns the global setting, or 0 when the setting is
     * absent.
     */
    public static int checkWifiScanStatus() {
        android.content.Context context = ContextProvider.getContext();
        if (context == null) {
            return -1;
        }

        if (!canCheckWifiScan()) {
            LocateLog.log(3, "PermissionManager canCheckWifiScan is false.", true);
            return -1;
        }

        try {
            return Settings.Global.getInt(context.getContentResolver(), "wifi_scan_always_enabled", 0);
        } catch (Throwable e) {
            LocateLog.log(3, "PermissionManager enableWifiAlwaysScan invoke error: "+e.getMessage(), true);
            LocateLog.reportException("PermissionManager", e);
            return -1;
        }
    }

    // Reads the config once; until it is available the default is used
    private static boolean canCheckWifiScan() {
        if (checkedWifiScanConfig) {
            return canCheckWifiScan;
        }

        // When the preferences are unavailable the flag stays false, so later calls read them
        // again. A missing key keeps the check enabled.
        SharedPreferences sp = LocationStorage.getSharedPreferences("privacy_horn_config");
        if (sp != null) {
            checkedWifiScanConfig = true;
            canCheckWifiScan = sp.getBoolean("check_wifi_scan_always_enabled", true);
        }
        return canCheckWifiScan;
    }


}
