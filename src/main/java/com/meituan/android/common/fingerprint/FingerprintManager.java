package com.meituan.android.common.fingerprint;

import android.content.Context;

import com.google.gson.Gson;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;
import com.meituan.android.common.fingerprint.utils.DataStore;
import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.android.common.fingerprint.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Collects the device items of its getters into the fingerprint (a JSON object, one entry per
 * item). The items' shared hash records live in dataStore.
 */
public class FingerprintManager {
    public static final DataStore dataStore = new DataStore();
    public static volatile boolean fieldMonitorEnabled;
    static final Random random = new Random();

    public final Context context;
    public final FingerprintInfoProvider infoProvider;
    /** Device strings joined by the app; empty until set. */
    public volatile String concatenatedDeviceInfo = "";
    final Map<String, InfoGetter> items = new LinkedHashMap<>();

    public FingerprintManager(Context context, FingerprintInfoProvider infoProvider) {
        this.context = context == null ? null : context.getApplicationContext();
        this.infoProvider = infoProvider;
        items.put("kernelVersion", FingerprintManager$$Lambda$4.INSTANCE);
        items.put("osArch", FingerprintManager$$Lambda$5.INSTANCE);
        items.put("maxCpuFreq", FingerprintManager$$Lambda$21.INSTANCE);
        items.put("batteryState", new FingerprintManager$$Lambda$22(this));
        items.put("osVersion", FingerprintManager$$Lambda$23.INSTANCE);
        items.put("basebandVersion", FingerprintManager$$Lambda$24.INSTANCE);
        items.put("reserved1", FingerprintManager$$Lambda$25.INSTANCE);
        items.put("deviceInfo", new FingerprintManager$$Lambda$26(this));
        items.put("screenSize", new FingerprintManager$$Lambda$27(this));
        items.put("volume", new FingerprintManager$$Lambda$28(this));
        items.put("currentTime", FingerprintManager$$Lambda$29.INSTANCE);
        items.put("bootTime", FingerprintManager$$Lambda$30.INSTANCE);
        items.put("primaryHash", new FingerprintManager$$Lambda$31(this));
        items.put("connectedWifi", new FingerprintManager$$Lambda$32(this));
        items.put("reserved2", FingerprintManager$$Lambda$35.INSTANCE);
        items.put("secondaryHash", new FingerprintManager$$Lambda$36(this));
        items.put("location", new FingerprintManager$$Lambda$37(infoProvider));
        items.put("reserved3", FingerprintManager$$Lambda$38.INSTANCE);
        items.put("reserved4", FingerprintManager$$Lambda$39.INSTANCE);
        items.put("reserved5", FingerprintManager$$Lambda$40.INSTANCE);
        items.put("firstLaunchTime", new FingerprintManager$$Lambda$41(this));
        items.put("apkModifiedTime", new FingerprintManager$$Lambda$42(this));
        items.put("gpsEnabled", new FingerprintManager$$Lambda$43(this));
        items.put("buildPropTime", FingerprintManager$$Lambda$44.INSTANCE);
        items.put("roaming", new FingerprintManager$$Lambda$45(this));
        items.put("simState", new FingerprintManager$$Lambda$46(this));
        items.put("reserved6", new FingerprintManager$$Lambda$47(this));
        items.put("storage", FingerprintManager$$Lambda$48.INSTANCE);
        items.put("wifiIp", new FingerprintManager$$Lambda$49(this));
        items.put("buildFingerprint", FingerprintManager$$Lambda$50.INSTANCE);
    }

    /** True for about percent in a hundred calls. */
    public static boolean shouldSample(int percent) {
        return random.nextInt(100) < percent;
    }

    /** Reads every item now; an item that fails is left out. */
    public String getFingerprint() {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, InfoGetter> item : items.entrySet()) {
            try {
                values.put(item.getKey(), item.getValue().get());
            } catch (Throwable th) {
                StringUtils.logError(th);
            }
        }
        if (infoProvider != null) {
            values.put("uuid", infoProvider.getUUID());
            values.put("channel", infoProvider.getChannel());
            values.put("serverTime", infoProvider.serverCurrentTimeMillions());
        }
        return new Gson().toJson(values);
    }
}
