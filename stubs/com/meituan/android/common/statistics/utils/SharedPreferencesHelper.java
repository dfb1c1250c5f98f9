// Stand-in for the statistics SDK's preferences: its counters kept in the app's shared preferences.
package com.meituan.android.common.statistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    static volatile SharedPreferencesHelper instance;
    final SharedPreferences prefs;

    SharedPreferencesHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("mt_statistics_prefs", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPreferencesHelper.class) {
                if (instance == null) {
                    instance = new SharedPreferencesHelper(context);
                }
            }
        }
        return instance;
    }

    public int getInteger(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void setInteger(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getReportUploadCount() {
        return getInteger("report_upload_count", 0);
    }

    public void setReportUploadCount(int count) {
        setInteger("report_upload_count", count);
    }

    public long getLastSyncCountTime() {
        return getLong("last_sync_count_time", 0L);
    }

    public void setLastSyncCountTime(long time) {
        setLong("last_sync_count_time", time);
    }
}
