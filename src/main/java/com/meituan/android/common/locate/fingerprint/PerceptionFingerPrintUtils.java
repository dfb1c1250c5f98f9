/*
 * Builds a location fingerprint as a JSON object from the light and pressure sensors, Wi-Fi, cell
 * towers, last points, BLE beacons and the locate mode, trims it to a configured size, and turns a
 * string into gzip-compressed, processed, Base64 text. The newest encoded fingerprint and its
 * timestamp live in static volatile fields shared with callers. updateGzipFingerPrintMsg accepts a
 * message only when its timestamp is not older than the stored one, and it also writes the message
 * to a SharedPreferences cache when that cache is enabled. getLimitedFingerprint calls
 * getLocationFingerprintObject and then removes array entries until the JSON text fits.
 */
package com.meituan.android.common.locate.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.meituan.android.common.locate.ble.BleScanManager;
import com.meituan.android.common.locate.cache.LocationCacheUtils;
import com.meituan.android.common.locate.controller.LocateController;
import com.meituan.android.common.locate.controller.LocateModeController;
import com.meituan.android.common.locate.loader.LocationLoader;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.provider.LightSensorProvider;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.PressureSensorProvider;
import com.meituan.android.common.locate.provider.ScanStateProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.reporter.FingerprintConfig;
import com.meituan.android.common.locate.reporter.ReportSwitch;
import com.meituan.android.common.locate.reporter.ReportState;
import com.meituan.android.common.locate.util.LocatePreferences;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class PerceptionFingerPrintUtils {
    /**
     * Latest encoded fingerprint, empty until the first accepted message; writes to it take
     * gzipFingerLock.
     */
    public static volatile String lastGzipFingerPrint = "";
    /**
     * -1 means nothing has been accepted yet, so the first message with a timestamp of zero or
     * more passes the check in updateGzipFingerPrintMsg.
     */
    public static volatile long lastGzipFingerTimestamp = -1L;

    public static final String GZIP_FINGER_CACHE_TAG = "gZipFingerCache";
    /**
     * Guards writes to lastGzipFingerPrint only; lastGzipFingerTimestamp is assigned outside this
     * lock.
     */
    public static final Object gzipFingerLock = new Object();
    public static volatile SharedPreferences gzipFingerCachePrefs;

    /**
     * Ignores the message when reporting is off, when it is empty, or when it is the literal "{}".
     * A message with ts 500 replaces one stored with ts 400 and also one stored with ts 500, but
     * not one stored with ts 600.
     */
    public static void updateGzipFingerPrintMsg(String gzipFingerPrintMsg, long ts) {
        if (ReportSwitch.getInstance().enabled && !TextUtils.isEmpty(gzipFingerPrintMsg) && !"{}".equals(gzipFingerPrintMsg)) {
            if (ts >= lastGzipFingerTimestamp) {
                synchronized (gzipFingerLock) {
                    lastGzipFingerPrint = gzipFingerPrintMsg;
                }
                lastGzipFingerTimestamp = ts;
                saveGzipFingerCache(gzipFingerPrintMsg);
            }
        }
    }

    /**
     * Returns null when there is no app context, so callers must check for it. Otherwise it
     * creates the preferences once, using double-checked locking on the volatile field under the
     * LocationCacheUtils class lock.
     */
    private static SharedPreferences getGzipFingerCachePrefs() {
        if (AppContextProvider.getContext() == null) {
            return null;
        }
        if (gzipFingerCachePrefs == null) {
            synchronized (LocationCacheUtils.class) {
                if (gzipFingerCachePrefs == null) {
                    gzipFingerCachePrefs = LocatePreferences.getSharedPreferences(GZIP_FINGER_CACHE_TAG);
                }
            }
        }
        return gzipFingerCachePrefs;
    }

    /**
     * Stores the string under the key GZIP_FINGER_CACHE_TAG in the preferences file of the same
     * name. Does nothing when the config switch is off or no context exists. apply() writes
     * asynchronously, and any exception is logged at level 3 rather than thrown.
     */
    public static void saveGzipFingerCache(String gZipFingerCache) {
        if (!FingerprintConfig.getInstance().gzipCacheEnabled) {
            return;
        }
        try {
            SharedPreferences prefs = getGzipFingerCachePrefs();
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    editor.putString(GZIP_FINGER_CACHE_TAG, gZipFingerCache);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            LocateLogger.log("PerceptionFingerPrintUtils save GZIP_FINGER_CACHE  Exception: " + Log.getStackTraceString(e), 3);
        }
    }

    /**
     * Trims in this order: cell towers first, then beacons, then Wi-Fi entries, with one element
     * removed per pass and the object re-serialized each pass to measure its length. For example,
     * with maxSize 1000 and a 1200-character object holding three cell towers, towers are removed
     * one at a time until the length is at most 1000 or the cell array is empty, and only then do
     * beacons start going.
     */
    public static JSONObject getLimitedFingerprint(Map<String, String> lbsCallbackTrace) {
        JSONObject result = getLocationFingerprintObject(lbsCallbackTrace);
        boolean isLimitSize = FingerprintConfig.getInstance().limitSizeEnabled;
        // Captured before trimming, so the trace map gets these flags even when trimming is off or
        // the result is null.
        boolean fingerIsNull = result == null;
        long limitStart = System.currentTimeMillis();
        if (FingerprintConfig.getInstance().limitSizeEnabled && result != null) {
            long fingerprintMaxSize = FingerprintConfig.getInstance().maxSize;
            int del_before = result.toString().length();
            while (result.toString().length() > fingerprintMaxSize) {
                JSONArray array = result.optJSONArray("cell_towers");
                if (array == null || array.length() == 0) {
                    array = result.optJSONArray("beacons");
                }
                if (array == null || array.length() == 0) {
                    array = result.optJSONArray("wifi_towers");
                }
                // The loop ends here when every array is absent or empty, so the returned object
                // can still exceed maxSize. JSONArray.remove exists only from Android API 19,
                // which the log text refers to.
                if (array == null || array.length() <= 0) {
                    LogUtils.log("FingerprintSizeLimit:基站、wifi、ble都已删除完毕或者版本太低无法删除（Android<=18）");
                    break;
                }
                // Removes the last element, so entries near the start of each array survive
                // longest.
                array.remove(array.length() - 1);
            }
            LogUtils.log("FingerprintSizeLimit:del_before:" + del_before + " del_after:" + result.toString().length() + " fingerprintMaxSize:" + fingerprintMaxSize);
        }
        long limitEnd = System.currentTimeMillis();
        if (lbsCallbackTrace != null) {
            lbsCallbackTrace.put("isLimitSize", String.valueOf(isLimitSize));
            lbsCallbackTrace.put("fingerIsNull", String.valueOf(fingerIsNull));
            lbsCallbackTrace.put("limitStart", String.valueOf(limitStart));
            lbsCallbackTrace.put("limitEnd", String.valueOf(limitEnd));
        }
        LogUtils.log("getLocationFingerprint:" + result);
        return result;
    }

    /**
     * Returns null with trace code -1 when there is no app context, -2 when the report state is
     * not 1, and -3 when the config requires readiness but Wi-Fi, scanning or locating is off.
     * Otherwise it returns code 0 and a possibly empty object. Each source has its own try, so one
     * failing source leaves the others in place, and each step's end time goes into the trace map.
     */
    public static JSONObject getLocationFingerprintObject(Map<String, String> lbsCallbackTrace) {
        Context context = AppContextProvider.getContext();
        if (context == null) {
            if (lbsCallbackTrace != null) {
                lbsCallbackTrace.put("code", String.valueOf(-1));
            }
            return null;
        } else if (ReportState.getInstance().state != 1) {
            if (lbsCallbackTrace != null) {
                lbsCallbackTrace.put("code", String.valueOf(-2));
            }
            return null;
        } else {
            // Runs only after the context and report-state checks have passed.
            MapFoundation.init(context);
            if (FingerprintConfig.getInstance().requireLocationReady && (!WifiInfoProvider.available || !ScanStateProvider.scanning || !LocateController.locating)) {
                if (lbsCallbackTrace != null) {
                    lbsCallbackTrace.put("code", String.valueOf(-3));
                }
                return null;
            }
            if (lbsCallbackTrace != null) {
                lbsCallbackTrace.put("hasStartLoading", String.valueOf(LocationLoader.startLoading));
            }
            JSONObject fingerprint = new JSONObject();
            long addFingerStart = System.currentTimeMillis();
            long addLightEnd = -1;
            long addPressureEnd = -1;
            long addWifiEnd = -1;
            long addCellEnd = -1;
            long addLastPEnd = -1;
            long addBleEnd = -1;
            long addModeEnd = -1;
            // a failure while logging a step stops collection; the remaining timestamps stay -1
            try {
                try {
                    LightSensorProvider.getInstance(context).fillData(fingerprint);
                } catch (Exception e) {
                    LocateLogger.log("light exception", e.toString());
                }
                addLightEnd = System.currentTimeMillis();
                try {
                    PressureSensorProvider.getInstance(context).fillData(fingerprint);
                } catch (Exception e) {
                    LocateLogger.log("pressure exception", e.toString());
                }
                addPressureEnd = System.currentTimeMillis();
                try {
                    LocateLogger.getInstance().addWifi(fingerprint);
                } catch (Exception e) {
                    LocateLogger.log("wifi exception", e.toString());
                }
                addWifiEnd = System.currentTimeMillis();
                try {
                    LocateLogger.getInstance().addCell(fingerprint);
                } catch (Exception e) {
                    LocateLogger.log("cell exception", e.toString());
                }
                addCellEnd = System.currentTimeMillis();
                try {
                    LocateController.getInstance().appendLastPoints(fingerprint, false);
                } catch (Exception e) {
                    LocateLogger.log("lastPoints exception", e.toString());
                }
                addLastPEnd = System.currentTimeMillis();
                try {
                    BleScanManager bleManager = BleScanManager.getInstance();
                    JSONArray beacons;
                    // Builds the array while holding the manager's own monitor, so this call is
                    // serialized with other code that synchronizes on the same instance.
                    synchronized (bleManager) {
                        beacons = bleManager.buildBeaconArray(BleScanManager.BleSource.FINGERPRINT, FingerprintConfig.getInstance().beaconCount);
                    }
                    // An empty array is not added, so the "beacons" key exists only when there is
                    // at least one beacon; the callback thread tests for the key's presence.
                    if (beacons.length() > 0) {
                        fingerprint.put("beacons", beacons);
                    }
                } catch (Exception e) {
                    LocateLogger.log("beacons exception", e.toString());
                }
                addBleEnd = System.currentTimeMillis();
                // Must stay last: mode is added only when an earlier source filled fingerprint, so an
                // object without data stays empty.
                try {
                    if (fingerprint.length() > 0) {
                        fingerprint.put("mode", LocateModeController.getInstance().getMode());
                    }
                } catch (Exception e) {
                    LocateLogger.log("mode exception", e.toString());
                }
                addModeEnd = System.currentTimeMillis();
            } catch (Exception e) {
                LocateLogger.log("getLocationFingerprintObject Exception: " + e.toString(), 3);
            }
            long addFingerEnd = System.currentTimeMillis();
            if (lbsCallbackTrace != null) {
                lbsCallbackTrace.put("code", String.valueOf(0));
                lbsCallbackTrace.put("addFingerStart", String.valueOf(addFingerStart));
                lbsCallbackTrace.put("addLightEnd", String.valueOf(addLightEnd));
                lbsCallbackTrace.put("addPressureEnd", String.valueOf(addPressureEnd));
                lbsCallbackTrace.put("addWifiEnd", String.valueOf(addWifiEnd));
                lbsCallbackTrace.put("addCellEnd", String.valueOf(addCellEnd));
                lbsCallbackTrace.put("addLastPEnd", String.valueOf(addLastPEnd));
                lbsCallbackTrace.put("addBleEnd", String.valueOf(addBleEnd));
                lbsCallbackTrace.put("addModeEnd", String.valueOf(addModeEnd));
                lbsCallbackTrace.put("addFingerEnd", String.valueOf(addFingerEnd));
            }
            return fingerprint;
        }
    }

    /**
     * Returns an empty string for null or empty input, or when compression fails. Otherwise it
     * gzips the UTF-8 bytes, passes them through LocationUtils.process, and Base64-encodes them
     * with flag 0 (DEFAULT). The line breaks DEFAULT inserts are then stripped, so the result is a
     * single line.
     */
    public static String compressAndEncode(String input) {
        byte[] gzipResult = null;
        if (!TextUtils.isEmpty(input)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                GZIPOutputStream stream = new GZIPOutputStream(bos);
                stream.write(input.getBytes("UTF-8"));
                // The gzip stream must be closed before toByteArray so that its trailer is flushed
                // into bos.
                stream.close();
                bos.close();
                gzipResult = bos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (gzipResult == null || gzipResult.length == 0) {
            return "";
        }
        byte[] postResult = LocationUtils.process(gzipResult);
        return Base64.encodeToString(postResult, 0).replace("\n", "").replace("\r", "");
    }
}
