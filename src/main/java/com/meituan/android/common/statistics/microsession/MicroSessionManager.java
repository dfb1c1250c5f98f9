/*
 * Keeps one process-wide micro session ID, reused while accesses come close together and replaced
 * by a fresh uppercase random UUID once the gap since the last access exceeds a window of 60
 * seconds in the foreground or 30 in the background. All state sits in static fields guarded by
 * the class lock. Each call to accessValidMicroSessionID renews the last-access time. The ID, time
 * and foreground flag can be exported to a string map and restored from one.
 */
package com.meituan.android.common.statistics.microsession;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.statistics.utils.LogUtil;
import com.sankuai.common.utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MicroSessionManager {

    public static final String KEY_MICRO_SESSION_ID = "micro_msid";
    private static final String KEY_LAST_ACCESS_MICRO_SESSION_ID_TIME = "last_access_micro_session_id_time";
    public static final String KEY_MICRO_SESSION_PARAMS = "micro_session";
    private static final long TIME_THRESHOLD_BACKGROUND = 30 * 1000;
    private static final long TIME_THRESHOLD_FOREGROUND = 60 * 1000;
    /**
     * Starts true, so the foreground window applies until a state is reported or restored.
     */
    private static boolean sIsAppForeground = true;
    private static final String KEY_APP_FOREGROUND = "app_foreground";

    private static String sMicroSessionID;
    /**
     * Holds an elapsedRealtime reading, so it is only comparable with other readings taken since
     * the same boot.
     */
    private static long sLastAccessMicroSessionIDTime;

    private MicroSessionManager() {
    }

    public static void accessMicroSessionWhenASAQ(boolean appForeground) {
        LogUtil.log("start access micro session when AS/AQ");
        synchronized (MicroSessionManager.class) {
            accessValidMicroSessionID();
            // The access runs before the flag changes, so this call's timeout is judged with the
            // previous state's window: a 45 s gap while still marked foreground keeps the ID, and
            // only then is the flag set to false.
            sIsAppForeground = appForeground;
        }
    }

    public static String accessValidMicroSessionID() {
        LogUtil.log("start access valid micro session id");
        synchronized (MicroSessionManager.class) {
            long now = getCurrentTime();
            long thresholdTime = sIsAppForeground ? TIME_THRESHOLD_FOREGROUND : TIME_THRESHOLD_BACKGROUND;
            // Example in the background: last access 100000 ms, now 131000 gives 31000, above
            // 30000, so a new ID is made; a gap of exactly 30000 keeps the old one.
            boolean isTimeout = (now - sLastAccessMicroSessionIDTime) > thresholdTime;
            if (isTimeout || TextUtils.isEmpty(sMicroSessionID)) {
                updateMicroSession(generateMicroSessionID(), now);
            } else {
                sLastAccessMicroSessionIDTime = now;
            }
            LogUtil.log("valid micro session id accessed: " + sMicroSessionID);
            return sMicroSessionID;
        }
    }

    @NonNull
    public static Map<String, String> buildMicroSessionParams() {
        Map<String, String> params = new HashMap<>();
        synchronized (MicroSessionManager.class) {
            params.put(KEY_MICRO_SESSION_ID, sMicroSessionID);
            params.put(KEY_LAST_ACCESS_MICRO_SESSION_ID_TIME, String.valueOf(sLastAccessMicroSessionIDTime));
            params.put(KEY_APP_FOREGROUND, String.valueOf(sIsAppForeground));
        }
        LogUtil.log("build micro session params: " + params);
        return params;
    }

    private static void updateMicroSession(String microSessionID, long lastAccessMicroSessionIDTime) {
        synchronized (MicroSessionManager.class) {
            LogUtil.log("new micro session id " + microSessionID + ", at time " + lastAccessMicroSessionIDTime);
            sMicroSessionID = microSessionID;
            sLastAccessMicroSessionIDTime = lastAccessMicroSessionIDTime;
        }
    }

    public static void updateMicroSessionWithMicroSessionParams(Map<String, String> microSessionParams) {
        LogUtil.log("update micro session with micro session params: " + microSessionParams);
        if (microSessionParams == null) {
            return;
        }
        synchronized (MicroSessionManager.class) {
            // A map without the ID key leaves the field null, so the next access creates a new ID.
            sMicroSessionID = microSessionParams.get(KEY_MICRO_SESSION_ID);
            sLastAccessMicroSessionIDTime = NumberUtils.c(microSessionParams.get(KEY_LAST_ACCESS_MICRO_SESSION_ID_TIME), 0L);
            // parseBoolean returns false for a missing value, so restoring a map without the flag
            // selects the background window.
            sIsAppForeground = Boolean.parseBoolean(microSessionParams.get(KEY_APP_FOREGROUND));
        }
    }

    private static String generateMicroSessionID() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    private static long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }
}
