/*
 * Tracks the launch channel and the analytics session across activity starts and stops. The
 * LaunchInterceptor constructor restores channel key, push id, session id and last quit time from
 * the "mtplatform_base" storage. onStart copies the launching intent's "lch" and "pushid" query
 * parameters into BaseConfig, and onStop records the quit time. A new session id is issued when a
 * channel came from the intent, when no id is stored, or when more than thirty minutes passed
 * since the last stop, and registered observers are then notified. BaseConfig statics, the storage
 * and analyseInfos are shared state written by both paths.
 */
package com.meituan.android.base.analyse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.base.BaseConfig;
import com.meituan.android.base.SessionObserver;
import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.ArrayList;

public class MeituanAnalyzerFactory {

    public static class LaunchInterceptor implements PageViewListener {

        public final CIPStorageCenter storage;
        public final AnalyseInfos analyseInfos;
        /**
         * Zero until an onStop has been stored, and zero turns off the thirty-minute timeout check
         * in onStart.
         */
        public long lastQuitTime;
        /**
         * onStart iterates this list while holding the list's own monitor.
         */
        public ArrayList<SessionObserver> observers = new ArrayList<>();

        public LaunchInterceptor(Context context, AnalyseInfos analyseInfos) {
            this.storage = CIPStorageCenter.instance(context, "mtplatform_base", 2);
            this.analyseInfos = analyseInfos;
            BaseConfig.extraParam = storage.getString("pushid", "");
            BaseConfig.groupKey = storage.getString("lch", "group");
            this.analyseInfos.sessionId = storage.getString("msid", "");
            lastQuitTime = storage.getLong("lastQuitTime", 0L);
        }

        /**
         * Returns true only when the intent's data has an lch parameter and the intent was neither
         * launched from history nor already marked with the analysed extra. Setting that extra
         * stops the same intent from being counted twice. Example: lch=push&pushid=7 stores group
         * key push and extra param 7, while lch=share stores share with an empty extra param.
         */
        public final boolean handleLaunchIntent(Intent intent) {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                return false;
            }
            try {
                if (intent.getBooleanExtra("analysed", false)) {
                    return false;
                }
            } catch (Exception e) {
            }
            Uri uri = intent.getData();
            if (uri != null && uri.getQueryParameter("lch") != null) {
                BaseConfig.groupKey = uri.getQueryParameter("lch");
                if ("push".equals(BaseConfig.groupKey) && uri.getQueryParameter("pushid") != null) {
                    BaseConfig.extraParam = uri.getQueryParameter("pushid");
                } else {
                    BaseConfig.extraParam = "";
                }
                storage.setString("lch", BaseConfig.groupKey);
                storage.setString("pushid", BaseConfig.extraParam);
                try {
                    intent.putExtra("analysed", true);
                    return true;
                } catch (Exception e) {
                }
            }
            return false;
        }

        @Override
        public final void onStart(Activity activity) {
            boolean renewMsid = true;
            boolean handluri = true;
            try {
                handluri = handleLaunchIntent(activity.getIntent());
            } catch (Exception e) {
            }
            if (handluri) {
                renewMsid = true;
            } else if (analyseInfos.sessionId == null || analyseInfos.sessionId.isEmpty() || (lastQuitTime > 0 && System.currentTimeMillis() - lastQuitTime > 30 * 60 * 1000)) {
                renewMsid = true;
            } else {
                renewMsid = false;
            }

            if (renewMsid) {
                // A session renewed without a launch channel falls back to the default "group"
                // channel and clears the push id.
                if (!handluri) {
                    BaseConfig.groupKey = "group";
                    BaseConfig.extraParam = "";
                    storage.setString("lch", "group");
                    storage.setString("pushid", BaseConfig.extraParam);
                }
                // The id is fifteen zeros followed by the current epoch milliseconds.
                analyseInfos.sessionId = new StringBuilder("000000000000000").append(System.currentTimeMillis()).toString();
                storage.setString("msid", analyseInfos.sessionId);
                synchronized (observers) {
                    for (SessionObserver observer : observers) {
                        observer.onSessionChanged();
                    }
                }
            }
        }

        @Override
        public final void onStop(Activity activity) {
            lastQuitTime = System.currentTimeMillis();
            storage.setLong("lastQuitTime", lastQuitTime);
        }
    }
}
