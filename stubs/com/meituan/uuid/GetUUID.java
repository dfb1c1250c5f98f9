// Stands in for the device-UUID SDK (whose UUIDs the maker's server hands out): makes one random
// device UUID on first use and keeps it in the app's preferences.
package com.meituan.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GetUUID {
    static final String FILE = "mt_device_uuid";
    static final String KEY = "uuid";
    static final GetUUID INSTANCE = new GetUUID();

    final CopyOnWriteArrayList<UUIDListener> listeners = new CopyOnWriteArrayList<>();
    final CopyOnWriteArrayList<UUIDChangedListener> changedListeners = new CopyOnWriteArrayList<>();
    volatile String uuid;

    private GetUUID() {
    }

    public static GetUUID getInstance() {
        return INSTANCE;
    }

    /** The UUID held on this device, or "" before one is made. */
    public String loadUUIDFromSelfCache(Context context, UUIDChangedListener listener) {
        if (listener != null) {
            registerUUIDChangedListener(listener);
        }
        if (uuid != null) {
            return uuid;
        }
        if (context == null) {
            return "";
        }
        String stored = prefs(context).getString(KEY, "");
        if (!TextUtils.isEmpty(stored)) {
            uuid = stored;
        }
        return stored;
    }

    /** The device UUID, made and stored on first use; listener hears it too. */
    public String getSyncUUID(Context context, UUIDListener listener) {
        String value = obtain(context);
        if (listener != null && !TextUtils.isEmpty(value)) {
            listener.notify(context, value);
        }
        return value;
    }

    public String getUUID(Context context) {
        return obtain(context);
    }

    public void getUUID(Context context, UUIDListener listener) {
        getSyncUUID(context, listener);
    }

    public void registerUUIDListener(UUIDListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
            if (uuid != null) {
                listener.notify(null, uuid);
            }
        }
    }

    public void registerUUIDChangedListener(UUIDChangedListener listener) {
        if (listener != null) {
            changedListeners.addIfAbsent(listener);
        }
    }

    synchronized String obtain(Context context) {
        if (uuid != null) {
            return uuid;
        }
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = prefs(context);
        String value = prefs.getString(KEY, "");
        if (TextUtils.isEmpty(value)) {
            value = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString(KEY, value).apply();
            for (UUIDChangedListener listener : changedListeners) {
                listener.notifyChanged("", value);
            }
        }
        uuid = value;
        for (UUIDListener listener : listeners) {
            listener.notify(context, value);
        }
        return value;
    }

    static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
