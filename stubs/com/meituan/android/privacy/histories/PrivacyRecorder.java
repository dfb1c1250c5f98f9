// Stands in for the privacy SDK's history recorder: writes each sensitive call it is told of to the log.
package com.meituan.android.privacy.histories;

import android.content.Context;
import android.util.Log;

public class PrivacyRecorder {
    private static volatile PrivacyRecorder instance;
    public final Context context;

    private PrivacyRecorder(Context context) {
        this.context = context;
    }

    public static PrivacyRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (PrivacyRecorder.class) {
                if (instance == null) {
                    instance = new PrivacyRecorder(context);
                }
            }
        }
        return instance;
    }

    public void record(String api, String caller, boolean granted) {
        Log.i("PrivacyRecorder", api + " by " + caller + (granted ? " granted" : " denied"));
    }
}
