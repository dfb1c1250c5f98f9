// Stand-in for the OneID SDK (whose ids come from the maker's id server): hands out one stable id per install, made locally and kept in preferences.
package com.meituan.android.common.unionid.oneid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.common.unionid.oneid.util.TempIDGenerator;

public class OneIdHandler {
    static final String PREFS = "oneid_local";
    static final String KEY = "one_id";
    static volatile OneIdHandler instance;

    final Context context;
    volatile String oneId;

    OneIdHandler(Context context) {
        this.context = context;
    }

    /** The handler; the first call needs a context (later calls may pass null). */
    public static OneIdHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (OneIdHandler.class) {
                if (instance == null && context != null) {
                    instance = new OneIdHandler(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Reads the stored id, or makes one and stores it. */
    public synchronized void init() {
        if (!TextUtils.isEmpty(oneId) || context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        if (TextUtils.isEmpty(stored)) {
            stored = TempIDGenerator.generate();
            prefs.edit().putString(KEY, stored).apply();
        }
        oneId = stored;
    }

    public void getOneId(IOneIdCallback callback) {
        init();
        if (callback != null) {
            callback.call(oneId);
        }
    }

    /** The id if it has been made already, else "". */
    public String getLocalOneId() {
        if (TextUtils.isEmpty(oneId) && context != null) {
            oneId = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        }
        return oneId == null ? "" : oneId;
    }

    public String getOneIdFromLocal() {
        return getLocalOneId();
    }

    public String getOneIdThroughLocal() {
        init();
        return getLocalOneId();
    }

    /** Follows the app's foreground state for the SDK's lifecycle work. */
    public void registerActivityLifecycleCallback(Application application, boolean unused) {
        if (application != null) {
            AppUtil.track(application);
        }
    }
}
