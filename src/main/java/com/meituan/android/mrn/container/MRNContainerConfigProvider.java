/*
 * Loads one bundle's container configuration from Horn and keeps it current. The constructor
 * builds a key from a fixed prefix, the bundle name, the platform string and the app name, then
 * registers a change callback for that key. It then applies the cached value at once. The initial
 * cached read and later callback updates all go through updateConfig, which parses JSON into the
 * nested config classes or clears them. matchTime tells whether the current moment lies inside a
 * gray config's start and end times, read in the Asia/Shanghai zone.
 */
package com.meituan.android.mrn.container;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.VisibleForTesting;

import com.facebook.common.logging.FLog;
import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.mrn.config.AppProvider;


import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MRNContainerConfigProvider {
    /**
     * The pattern has no zone part, so the zone set in the constructor decides how parsed times
     * map to epoch millis.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public String bundleName;
    /**
     * Set to null when the last update had empty data; a parse failure keeps whatever value was
     * there before.
     */
    public MRNContainerConfig config = null;
    public Gson gson = new Gson();

    public MRNContainerConfigProvider(String bundleName) {
        dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        this.bundleName = bundleName;
        // Example: bundle "foo" in app "bar" gives the key
        // mrn_standard_container_config_foo_android_bar.
        String hornKey = String.format("%s%s_%s_%s", "mrn_standard_container_config_", bundleName, "android",
                AppProvider.getInstance().getAppName());
        // The callback holds the provider only weakly, so registration does not by itself keep
        // this provider reachable.
        Horn.register(hornKey, new MRNConfigHornCallback(this));
        // Applying the cached value now makes config usable before any change notification; a null
        // or empty cache value leaves config null.
        String data = Horn.accessCache(hornKey);
        updateConfig(data);
    }

    @VisibleForTesting
    public final boolean matchTime(MRNPageGrayConfig mrnPageGrayConfig) {
        // A missing gray config never matches.
        if (mrnPageGrayConfig == null) {
            return false;
        }
        try {
            // A null or malformed time string throws, which lands in the catch below and yields
            // false.
            Date leftDate = dateFormat.parse(mrnPageGrayConfig.startTime);
            if (leftDate == null) {
                return false;
            }
            Date rightDate = dateFormat.parse(mrnPageGrayConfig.endTime);
            if (rightDate == null) {
                return false;
            }
            // An inverted window, with start after end, matches nothing.
            if (leftDate.getTime() > rightDate.getTime()) {
                return false;
            }
            long time = System.currentTimeMillis();
            // Both ends are inclusive: a current time exactly equal to endTime still matches.
            return time >= leftDate.getTime() && time <= rightDate.getTime();
        } catch (Exception e) {
            StringBuilder logTextBuilder = new StringBuilder();
            logTextBuilder.append("matchTime Error , bundleName=");
            logTextBuilder.append(bundleName);
            logTextBuilder.append(", exception=");
            logTextBuilder.append(e.getMessage());
            FLog.e("MRNContainerConfigProvider", logTextBuilder.toString());
        }
        return false;
    }

    @VisibleForTesting
    public final void updateConfig(String data) {
        try {
            // Empty or null data clears the config instead of keeping an older one.
            if (TextUtils.isEmpty(data)) {
                config = null;
                return;
            }
            config = gson.fromJson(data, MRNContainerConfig.class);
        } catch (Throwable t) {
            StringBuilder logTextBuilder = new StringBuilder();
            logTextBuilder.append("process horn data error , bundleName=");
            logTextBuilder.append(bundleName);
            logTextBuilder.append(", exception=");
            logTextBuilder.append(t.getMessage());
            FLog.e("MRNContainerConfigProvider", logTextBuilder.toString());
        }
    }

    /**
     * Bridges Horn change notifications to a provider without holding it strongly.
     */
    public static class MRNConfigHornCallback implements HornCallback {

        public WeakReference<MRNContainerConfigProvider> providerRef;

        public MRNConfigHornCallback(MRNContainerConfigProvider provider) {
            this.providerRef = new WeakReference<>(provider);
        }

        @Override
        public final void onChanged(boolean success, String data) {
            // A failed fetch clears the config rather than leaving an outdated one in place.
            if (!success) {
                if (providerRef != null) {
                    MRNContainerConfigProvider provider = providerRef.get();
                    if (provider != null) {
                        provider.updateConfig(null);
                    }
                }
                return;
            }
            // The provider may already have been collected, in which case the update is dropped.
            if (providerRef != null) {
                MRNContainerConfigProvider provider = providerRef.get();
                if (provider != null) {
                    provider.updateConfig(data);
                }
            }
        }

    }

    @Keep
    public static class MRNContainerConfig {
        public Map<String, MRNStatusBarConfig> statusBarConfig;
        public Map<String, MRNPageGrayConfig> pageGrayConfig;
    }

    @Keep
    public static class MRNStatusBarConfig {
        public String color;
        public int alpha;
        public boolean isTranslucent;
    }

    @Keep
    public static class MRNPageGrayConfig {
        public String startTime;
        public String endTime;
    }

}
