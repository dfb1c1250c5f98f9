/*
 * Collects device and app details. The constructor snapshots OS version, manufacturer and model,
 * and the context is held weakly with a ContextProvider fallback. Extras are turned into JSON on
 * demand, and registered CrashInfoProvider maps are merged into one JSON object on each
 * getCrashInfo call.
 */
package com.meituan.crashreporter;

import android.content.Context;
import android.os.Build;

import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.NetWorkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Environment {

    /**
     * Weak so this object does not keep the Context alive; each reader must handle it being
     * cleared.
     */
    public WeakReference<Context> contextRef;
    public String osVersion;
    public String appVersion;
    public String manufacturer;
    public String model;
    public String appName;

    /**
     * Raw map of String keys to plain values or ExtraGetter instances, read by getExtraInfo.
     */
    public HashMap extras = new HashMap();

    public CrashReporterConfig config;

    /**
     * Also the lock shared by registration in CrashReporter and collection in getCrashInfo.
     */
    public final ArrayList<CrashInfoProvider> crashInfoProviders = new ArrayList<>();

    public Environment(Context context, CrashReporterConfig config) {
        this.contextRef = new WeakReference<Context>(context);
        this.config = config;
        this.osVersion = Build.VERSION.RELEASE;
        this.appVersion = "12.35.208";
        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
    }

    public interface ExtraGetter<T> {
        T onGetExtra();
    }

    public final Context getContext() {
        Context context;
        if (contextRef != null && (context = contextRef.get()) != null) {
            return context;
        } else {
            context = ContextProvider.getInstance().getContext();
            return context;
        }
    }

    public final String getNetworkType() {
        Context context = null;
        // Unlike getContext there is no fallback here, so a cleared reference yields "unknown".
        if (contextRef == null || (context = contextRef.get()) == null) {
            return "unknown";
        }
        return NetWorkUtils.getNetworkType(context);
    }


    public final JSONObject getExtraInfo() {

        JSONObject jsonObject;
        try {
            // The catch supplies an empty object when parsing the literal fails.
            jsonObject = new JSONObject("");
        } catch (JSONException e) {
            jsonObject = new JSONObject();
        }

        for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
            try {
                // ExtraGetter values are evaluated on each call, so results reflect current state;
                // an entry whose key is not a String or whose getter throws is skipped without
                // affecting the rest.
                if (entry.getValue() instanceof ExtraGetter) {
                    jsonObject.put((String) entry.getKey(),
                            ((ExtraGetter) entry.getValue()).onGetExtra());
                } else {
                    jsonObject.put((String) entry.getKey(), entry.getValue());
                }
            } catch (Throwable ex) {
            }

        }
        return jsonObject;
    }

    public final JSONObject getCrashInfo(String exception, boolean crashProcess) {
        JSONObject crashInfo = new JSONObject();
        synchronized (crashInfoProviders) {
            for (CrashInfoProvider provider : crashInfoProviders) {
                try {
                    Map<String, Object> tmpInfo = provider.getCrashInfo(exception, crashProcess);
                    // Providers merge in registration order, so a later provider's key overwrites
                    // an earlier one's; a provider that throws or returns null is skipped.
                    for (Map.Entry<String, Object> entry : tmpInfo.entrySet()) {
                        crashInfo.put(entry.getKey(), entry.getValue());
                    }
                } catch (Throwable t) {
                    // ignore
                }
            }
        }
        return crashInfo;
    }
}
