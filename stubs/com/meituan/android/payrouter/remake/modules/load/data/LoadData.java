// Stands in for the pay router's load request: which page to open (activity intent or fragment) for a trace.
package com.meituan.android.payrouter.remake.modules.load.data;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class LoadData {
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_FRAGMENT = 2;

    private final String trace;
    private int loadType;
    private ActivityData activityData;

    public LoadData(String trace) {
        this.trace = trace;
    }

    public static boolean isValid(LoadData data) {
        return data != null && data.loadType == TYPE_ACTIVITY && data.activityData != null
                && data.activityData.getIntent() != null;
    }

    public String trace() {
        return trace;
    }

    public int loadType() {
        return loadType;
    }

    /** Makes this an activity load and gives its settings. */
    public ActivityData activity() {
        if (activityData == null) {
            activityData = new ActivityData();
        }
        loadType = TYPE_ACTIVITY;
        return activityData;
    }

    public static class ActivityData {
        private Intent intent;
        private int requestCode;
        private final Map<String, String> queryParams = new HashMap<>();

        public Intent getIntent() {
            return intent;
        }

        public ActivityData setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public ActivityData setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Map<String, String> getQueryParams() {
            return queryParams;
        }
    }
}
