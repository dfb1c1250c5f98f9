/*
 * Builds a device fingerprint as a JSON string. The constructor registers one InfoGetter per item
 * in a LinkedHashMap, and getFingerprint calls each getter in that order, drops any that throws,
 * appends the provider's values and serializes the map with Gson. Several getters cache their
 * first read in static fields of DeviceInfoUtils or CommonFingerItemCache, so later calls and
 * other manager instances reuse it; for most of them an empty, "unknown" or zero cache makes the
 * next call read again. The two hash items share one static DataStore, and the two wifi getters
 * record a refused permission or privacy check in Perf.enabledItems.
 */
package com.meituan.android.common.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.meituan.android.common.dfingerprint.MTGlibInterface;
import com.meituan.android.common.fingerprint.info.ConnectWifiInfo;
import com.meituan.android.common.fingerprint.info.HashInfoWithNumber;
import com.meituan.android.common.fingerprint.info.Perf;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;
import com.meituan.android.common.fingerprint.utils.CommonFingerItemCache;
import com.meituan.android.common.fingerprint.utils.DataStore;
import com.meituan.android.common.fingerprint.utils.DeviceInfoUtils;
import com.meituan.android.common.fingerprint.utils.InfoGetter;
import com.meituan.android.common.fingerprint.utils.Permissions;
import com.meituan.android.common.fingerprint.utils.StringUtils;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.locate.MtLocationCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Collects the device items of its getters into the fingerprint (a JSON object, one entry per
 * item). The items' shared hash records live in dataStore.
 */
public class FingerprintManager {
    /**
     * Static, so every FingerprintManager shares the same primary and secondary hash records,
     * which PrimaryHashGetter and SecondaryHashGetter create on first use.
     */
    public static final DataStore dataStore = new DataStore();
    public static volatile boolean fieldMonitorEnabled;
    /**
     * Shared by shouldSample; LocationGetter makes a fresh Random for its own first draw.
     */
    static final Random random = new Random();

    /**
     * Application context, or null when the constructor got null; getters that dereference it then
     * throw and getFingerprint drops their item, while ScreenSizeGetter and ConnectedWifiGetter
     * check for null themselves.
     */
    public final Context context;
    public final FingerprintInfoProvider infoProvider;
    /** Device strings joined by the app; empty until set. */
    public volatile String concatenatedDeviceInfo = "";
    /**
     * A LinkedHashMap keeps insertion order, so the order of the puts in the constructor is the
     * key order of the JSON that getFingerprint emits.
     */
    final Map<String, InfoGetter> items = new LinkedHashMap<>();

    public FingerprintManager(Context context, FingerprintInfoProvider infoProvider) {
        // Keeping only the application context means the manager holds no reference to the
        // Activity or Service it was given.
        this.context = context == null ? null : context.getApplicationContext();
        this.infoProvider = infoProvider;
        items.put("kernelVersion", KernelVersionGetter.INSTANCE);
        items.put("osArch", OsArchGetter.INSTANCE);
        items.put("maxCpuFreq", MaxCpuFreqGetter.INSTANCE);
        items.put("batteryState", new BatteryStateGetter(this));
        items.put("osVersion", OsVersionGetter.INSTANCE);
        items.put("basebandVersion", BasebandVersionGetter.INSTANCE);
        items.put("reserved1", Reserved1Getter.INSTANCE);
        items.put("deviceInfo", new DeviceInfoGetter(this));
        items.put("screenSize", new ScreenSizeGetter(this));
        items.put("volume", new VolumeGetter(this));
        items.put("currentTime", CurrentTimeGetter.INSTANCE);
        items.put("bootTime", BootTimeGetter.INSTANCE);
        items.put("primaryHash", new PrimaryHashGetter(this));
        items.put("connectedWifi", new ConnectedWifiGetter(this));
        items.put("reserved2", Reserved2Getter.INSTANCE);
        items.put("secondaryHash", new SecondaryHashGetter(this));
        // LocationGetter holds the provider directly; when the provider is null its get throws and
        // the location key is left out.
        items.put("location", new LocationGetter(infoProvider));
        items.put("reserved3", Reserved3Getter.INSTANCE);
        items.put("reserved4", Reserved4Getter.INSTANCE);
        items.put("reserved5", Reserved5Getter.INSTANCE);
        items.put("firstLaunchTime", new FirstLaunchTimeGetter(this));
        items.put("apkModifiedTime", new ApkModifiedTimeGetter(this));
        items.put("gpsEnabled", new GpsEnabledGetter(this));
        items.put("buildPropTime", BuildPropTimeGetter.INSTANCE);
        items.put("roaming", new RoamingGetter(this));
        items.put("simState", new SimStateGetter(this));
        items.put("reserved6", new Reserved6Getter(this));
        items.put("storage", StorageGetter.INSTANCE);
        items.put("wifiIp", new WifiIpGetter(this));
        items.put("buildFingerprint", BuildFingerprintGetter.INSTANCE);
    }

    /** True for about percent in a hundred calls. */
    public static boolean shouldSample(int percent) {
        // nextInt(100) yields 0 to 99, so percent 10 passes for the ten values 0 to 9; 0 or less
        // never passes and 100 or more always does.
        return random.nextInt(100) < percent;
    }

    /** Reads every item now; an item that fails is left out. */
    public String getFingerprint() {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, InfoGetter> item : items.entrySet()) {
            // Each getter runs in its own try, so one failing read, such as a SecurityException or
            // a NullPointerException from a null context, removes only that key and the rest still
            // appear.
            try {
                values.put(item.getKey(), item.getValue().get());
            } catch (Throwable th) {
                StringUtils.logError(th);
            }
        }
        // The provider's three values are added after all items, so they come last in the JSON;
        // with no provider they are absent.
        if (infoProvider != null) {
            values.put("uuid", infoProvider.getUUID());
            values.put("channel", infoProvider.getChannel());
            values.put("serverTime", infoProvider.serverCurrentTimeMillions());
        }
        return new Gson().toJson(values);
    }

    static final class KernelVersionGetter implements InfoGetter {
        public static final KernelVersionGetter INSTANCE = new KernelVersionGetter();

        @Override
        public final Object get() {
            String kernelVersion;
            // From Android 8.0 on /proc/version is not read; only the cached value is returned
            if (Build.VERSION.SDK_INT >= 26) {
                kernelVersion = DeviceInfoUtils.kernelVersion;
            } else {
                // Below Android 8.0 the file is read only while the shared cache is empty or
                // "unknown"; once a formatted value is stored, later calls and other managers
                // reuse it.
                if (TextUtils.isEmpty(DeviceInfoUtils.kernelVersion) || TextUtils.equals("unknown", DeviceInfoUtils.kernelVersion)) {
                    try {
                        // Only the first line is read; the finally closes the reader even when
                        // readLine throws.
                        BufferedReader reader = new BufferedReader(new FileReader("/proc/version"), 256);
                        String line;
                        try {
                            line = reader.readLine();
                        } finally {
                            reader.close();
                        }
                        DeviceInfoUtils.kernelVersion = DeviceInfoUtils.formatKernelVersion(line);
                    } catch (Throwable th) {
                        StringUtils.logError(th);
                    }
                }
                kernelVersion = DeviceInfoUtils.kernelVersion;
            }
            return kernelVersion;
        }

        public KernelVersionGetter() {}
    }

    static final class OsArchGetter implements InfoGetter {
        public static final OsArchGetter INSTANCE = new OsArchGetter();

        public OsArchGetter() {}

        @Override
        public final Object get() {
            // Returns whatever the shared cache holds; nothing in this getter fills it.
            return CommonFingerItemCache.osArch;
        }
    }

    static final class MaxCpuFreqGetter implements InfoGetter {
        public static final MaxCpuFreqGetter INSTANCE = new MaxCpuFreqGetter();

        @Override
        public final Object get() {
            // Reads the file only while the shared cache is empty or "unknown"; afterwards the
            // cached line is returned without touching the file.
            if (TextUtils.isEmpty(CommonFingerItemCache.fallbackValue) || TextUtils.equals("unknown", CommonFingerItemCache.fallbackValue)) {
                try {
                    RandomAccessFile randomAccessFile = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
                    // The line is stored as raw text, not parsed as a number.
                    CommonFingerItemCache.fallbackValue = randomAccessFile.readLine();
                    randomAccessFile.close();
                } catch (Throwable th) {
                    StringUtils.logError(th);
                }
            }
            return CommonFingerItemCache.fallbackValue;
        }

        public MaxCpuFreqGetter() {}
    }

    static final class BatteryStateGetter implements InfoGetter {
        public final FingerprintManager manager;

        @Override
        public final Object get() {
            // Registering a null receiver registers nothing and only returns the sticky
            // ACTION_BATTERY_CHANGED intent, or null when there is none.
            Intent registerReceiver = this.manager.context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (registerReceiver != null) {
                // The default -1 marks a missing status extra, which ends in "unknown".
                Integer valueOf = Integer.valueOf(registerReceiver.getIntExtra("status", -1));
                if (valueOf.intValue() != -1) {
                    int i = valueOf.intValue();
                    // 2 and 5 are BatteryManager.BATTERY_STATUS_CHARGING and BATTERY_STATUS_FULL;
                    // every other status, including discharging, not charging and unknown (1),
                    // maps to "Unplugged".
                    if (i == 2) {
                        return "Charging";
                    }
                    if (i != 5) {
                        return "Unplugged";
                    }
                    return "Fully Charged";
                }
            }
            return "unknown";
        }

        public BatteryStateGetter(FingerprintManager manager) {
            this.manager = manager;
        }
    }

    static final class OsVersionGetter implements InfoGetter {
        public static final OsVersionGetter INSTANCE = new OsVersionGetter();

        public OsVersionGetter() {}

        @Override
        public final Object get() {
            return Build.VERSION.RELEASE;
        }
    }

    static final class BasebandVersionGetter implements InfoGetter {
        public static final BasebandVersionGetter INSTANCE = new BasebandVersionGetter();

        @Override
        public final Object get() {
            if (TextUtils.isEmpty(DeviceInfoUtils.baseBandVersion) || TextUtils.equals("unknown", DeviceInfoUtils.baseBandVersion)) {
                try {
                    // SystemProperties is a hidden platform class, so it is reached by reflection;
                    // its get is static, so the receiver passed to invoke is ignored. With the
                    // default "unknown", a device lacking the property stores "unknown" and the
                    // lookup repeats on every call.
                    Class cls = Class.forName("android.os.SystemProperties");
                    DeviceInfoUtils.baseBandVersion = (String) cls.getDeclaredMethod("get", String.class, String.class)
                            .invoke(cls, "gsm.version.baseband", "unknown");
                } catch (Throwable th) {
                    StringUtils.logError(th);
                }
            }
            return DeviceInfoUtils.baseBandVersion;
        }

        public BasebandVersionGetter() {}
    }

    /**
     * Keeps its key in the JSON with a constant value.
     */
    static final class Reserved1Getter implements InfoGetter {
        public static final Reserved1Getter INSTANCE = new Reserved1Getter();

        public Reserved1Getter() {}

        @Override
        public final Object get() {
            return "unknown";
        }
    }

    static final class DeviceInfoGetter implements InfoGetter {
        public final FingerprintManager manager;

        public DeviceInfoGetter(FingerprintManager manager) {
            this.manager = manager;
        }

        @Override
        public final Object get() {
            // Returns "" until the app assigns the field; the field is volatile, so a value set on
            // another thread is seen here.
            return this.manager.concatenatedDeviceInfo;
        }
    }

    static final class ScreenSizeGetter implements InfoGetter {
        public final FingerprintManager manager;

        @Override
        public final Object get() {
            Context context = this.manager.context;
            // Fills the shared cache once; with a null context it stores "", which is still empty,
            // so each later call tries again.
            if (TextUtils.isEmpty(CommonFingerItemCache.cachedValue) || TextUtils.isEmpty(CommonFingerItemCache.cachedValue)) {
                if (context == null) {
                    CommonFingerItemCache.cachedValue = "";
                } else {
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    // Stored as "width,height" in pixels, for example "1080,2340".
                    CommonFingerItemCache.cachedValue = String.valueOf(displayMetrics.widthPixels) + "," + String.valueOf(displayMetrics.heightPixels);
                }
            }
            return CommonFingerItemCache.cachedValue;
        }

        public ScreenSizeGetter(FingerprintManager manager) {
            this.manager = manager;
        }
    }

    static final class VolumeGetter implements InfoGetter {
        public final FingerprintManager manager;

        @Override
        public final Object get() {
            // Stream 1 is AudioManager.STREAM_SYSTEM. The division is done in int before the float
            // cast: 7 of 15 gives 700 / 15 = 46, returned as 46.0. A maximum of 0 throws
            // ArithmeticException and the item is dropped.
            AudioManager audioManager = (AudioManager) this.manager.context.getSystemService("audio");
            // Integer percentage of the system stream volume
            return (float) (audioManager.getStreamVolume(1) * 100 / audioManager.getStreamMaxVolume(1));
        }

        public VolumeGetter(FingerprintManager manager) {
            this.manager = manager;
        }
    }

    static final class CurrentTimeGetter implements InfoGetter {
        public static final CurrentTimeGetter INSTANCE = new CurrentTimeGetter();

        @Override
        public final Object get() {
            // Wall-clock milliseconds at the moment of the call, so this value differs between any
            // two fingerprints.
            return Long.valueOf(Calendar.getInstance().getTimeInMillis());
        }

        public CurrentTimeGetter() {}
    }

    static final class BootTimeGetter implements InfoGetter {
        public static final BootTimeGetter INSTANCE = new BootTimeGetter();

        public BootTimeGetter() {}

        @Override
        public final Object get() {
            // Subtracting the milliseconds since boot from the wall clock gives the boot moment,
            // then /1000 turns it into seconds: 10,000,000 minus 4,000,000 is 6,000,000 ms,
            // returned as 6000. A change to the wall clock shifts this result.
            return Long.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
        }
    }

    static final class PrimaryHashGetter implements InfoGetter {
        public final FingerprintManager manager;

        @Override
        public final Object get() {
            FingerprintManager manager = this.manager;
            // The first call stores a new empty HashInfoWithNumber in the static dataStore; later
            // calls, from any manager, return that same object.
            HashInfoWithNumber hashInfoWithNumber = FingerprintManager.dataStore.primaryHashInfo;
            if (hashInfoWithNumber == null) {
                Context context = manager.context;
                new ArrayList<>();
                hashInfoWithNumber = new HashInfoWithNumber();
                FingerprintManager.dataStore.primaryHashInfo = hashInfoWithNumber;
            }
            return hashInfoWithNumber;
        }

        public PrimaryHashGetter(FingerprintManager manager) {
            this.manager = manager;
        }
    }

    static final class ConnectedWifiGetter implements InfoGetter {
        public final FingerprintManager manager;

        @Override
        public final Object get() {
            Context context = this.manager.context;
            ConnectWifiInfo info;
            if (context != null) {
                // Both the runtime permission and the privacy check must pass; otherwise the "A31"
                // entry in Perf.enabledItems is set to false and no wifi is reported.
                if (Permissions.checkPermission("android.permission.ACCESS_WIFI_STATE", context) && Permissions.checkPrivacyAllowed(context)) {
                    WifiInfo connectionInfo = Privacy.createWifiManager(context, "Android-OWL").getConnectionInfo();
                    // A null connection info or null BSSID is treated as not connected.
                    if (connectionInfo != null && connectionInfo.getBSSID() != null) {
                        info = new ConnectWifiInfo(connectionInfo.getSSID(), connectionInfo.getBSSID(), connectionInfo.getRssi());
                    } else {
                        info = null;
                    }
                } else {
                    Perf.enabledItems.put("A31", Boolean.FALSE);
                    info = null;
                }
            } else {
                info = null;
            }
            // The result is always a list: one entry when connected, otherwise empty, so the JSON
            // carries an array rather than null.
            if (info != null) {
                return Collections.singletonList(info);
            }
            return new ArrayList();
        }

        public ConnectedWifiGetter(FingerprintManager manager) {
            this.manager = manager;
        }
    }

    static final class Reserved2Getter implements InfoGetter {
        public static final Reserved2Getter INSTANCE = new Reserved2Getter();

        public Reserved2Getter() {}

        @Override
        public final Object get() {
            return "unknown";
        }
    }

    static final class SecondaryHashGetter implements InfoGetter {
        public final FingerprintManager manager;

        @Override
        public final Object get() {
            FingerprintManager manager = this.manager;
            // Same lazy creation as the primary hash but in the separate secondaryHashInfo slot,
            // so the two records are independent objects.
            HashInfoWithNumber hashInfoWithNumber = FingerprintManager.dataStore.secondaryHashInfo;
            if (hashInfoWithNumber == null) {
                Context context = manager.context;
                new ArrayList<>();
                hashInfoWithNumber = new HashInfoWithNumber();
                FingerprintManager.dataStore.secondaryHashInfo = hashInfoWithNumber;
            }
            return hashInfoWithNumber;
        }

        public SecondaryHashGetter(FingerprintManager manager) {
            this.manager = manager;
        }
    }

    static final class LocationGetter implements InfoGetter {
        public final FingerprintInfoProvider provider;

        @Override
        public final Object get() {
            FingerprintInfoProvider provider = this.provider;
            // Reports the age of the cached location for about one call in twenty
            if (new Random().nextInt(20) + 1 == 20) {
                MtLocation location = MtLocationCache.getInstance().getLocation("Android-OWL");
                if (location != null && FingerprintManager.shouldSample(10)) {
                    // The reported value is the age of the cached fix in milliseconds: current
                    // time minus the fix time.
                    MTGlibInterface.raptorFakeAPI("owl_location_cache_time", 200, System.currentTimeMillis() - location.getTime());
                }
            }
            // The returned location does not depend on the sampling above.
            return provider.getCachedLocation();
        }

        public LocationGetter(FingerprintInfoProvider provider) {
            this.provider = provider;
        }
    }

    /**
     * Reserved3 and Reserved5 always return "unknown" and Reserved4 always returns 0, so these
     * keys are present with fixed values.
     */
    static final class Reserved3Getter implements InfoGetter {
        public static final Reserved3Getter INSTANCE = new Reserved3Getter();

        public Reserved3Getter() {}

        @Override
        public final Object get() {
            DataStore store = DataStore.instance;
            return "unknown";
        }
    }

    static final class Reserved4Getter implements InfoGetter {
        public static final Reserved4Getter INSTANCE = new Reserved4Getter();

        public Reserved4Getter() {}

        @Override
        public final Object get() {
            DataStore store = DataStore.instance;
            return 0;
        }
    }

    static final class Reserved5Getter implements InfoGetter {
        public static final Reserved5Getter INSTANCE = new Reserved5Getter();

        public Reserved5Getter() {}

        @Override
        public final Object get() {
            DataStore store = DataStore.instance;
            return "unknown";
        }
    }

    static final class FirstLaunchTimeGetter implements InfoGetter {
        public final FingerprintManager manager;

        @Override
        public final Object get() {
            Context context = this.manager.context;
            // Zero doubles as "not loaded": when the preference is missing getLong gives 0, so the
            // preferences are read again on the next call. Mode 0 is Context.MODE_PRIVATE.
            if (0 == CommonFingerItemCache.startTime) {
                CommonFingerItemCache.startTime = context.getSharedPreferences("mtcx", 0).getLong("firstLaunchTime", 0);
            }
            return Long.valueOf(CommonFingerItemCache.startTime);
        }

        public FirstLaunchTimeGetter(FingerprintManager manager) {
            this.manager = manager;
        }
    }

    static final class ApkModifiedTimeGetter implements InfoGetter {
        public final FingerprintManager manager;

        @Override
        public final Object get() {
            Context context = this.manager.context;
            if (0 == CommonFingerItemCache.lastTime) {
                // sourceDir is the path of the installed APK; lastModified returns 0 when it
                // cannot read the file, which leaves the cache at zero and makes the next call
                // retry.
                CommonFingerItemCache.lastTime = new File(context.getApplicationInfo().sourceDir).lastModified();
            }
            return Long.valueOf(CommonFingerItemCache.lastTime);
        }

        public ApkModifiedTimeGetter(FingerprintManager manager) {
            this.manager = manager;
        }
    }

    static final class GpsEnabledGetter implements InfoGetter {
        public final FingerprintManager manager;

        public GpsEnabledGetter(FingerprintManager manager) {
            this.manager = manager;
        }

        @Override
        public final Object get() {
            // Reports 1 when the GPS provider is enabled and 0 otherwise; the manager comes from
            // the Privacy factory with the same tag as the other system services here.
            return Integer.valueOf(Privacy.createLocationManager(this.manager.context, "Android-OWL").isProviderEnabled("gps") ? 1 : 0);
        }
    }

    static final class BuildPropTimeGetter implements InfoGetter {
        public static final BuildPropTimeGetter INSTANCE = new BuildPropTimeGetter();

        @Override
        public final Object get() {
            String valueOf;
            try {
                File file = new File("/system/build.prop");
                // Three outcomes: "" when the file is absent, its modification time in
                // milliseconds as text when present, and "unknown" when the check throws.
                valueOf = !file.exists() ? "" : String.valueOf(file.lastModified());
            } catch (Throwable th) {
                StringUtils.logError(th);
                valueOf = "unknown";
            }
            return valueOf;
        }

        public BuildPropTimeGetter() {}
    }

    static final class RoamingGetter implements InfoGetter {
        public final FingerprintManager manager;

        public RoamingGetter(FingerprintManager manager) {
            this.manager = manager;
        }

        @Override
        public final Object get() {
            // 1 when the phone reports network roaming, otherwise 0.
            return Integer.valueOf(Privacy.createTelephonyManager(this.manager.context, "Android-OWL").isNetworkRoaming() ? 1 : 0);
        }
    }

    static final class SimStateGetter implements InfoGetter {
        public final FingerprintManager manager;

        public SimStateGetter(FingerprintManager manager) {
            this.manager = manager;
        }

        @Override
        public final Object get() {
            // The raw TelephonyManager SIM_STATE constant, for example 5 for SIM_STATE_READY.
            return Integer.valueOf(Privacy.createTelephonyManager(this.manager.context, "Android-OWL").getSimState());
        }
    }

    static final class Reserved6Getter implements InfoGetter {
        public final FingerprintManager manager;

        public Reserved6Getter(FingerprintManager manager) {
            this.manager = manager;
        }

        @Override
        public final Object get() {
            // Throws NullPointerException when no manager was given, so getFingerprint drops the
            // item; otherwise the fixed string below is returned.
            Objects.requireNonNull(this.manager);
            return "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=\n";
        }
    }

    static final class StorageGetter implements InfoGetter {
        public static final StorageGetter INSTANCE = new StorageGetter();

        @Override
        public final Object get() {
            String str;
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            if (externalStorageDirectory == null) {
                str = "unknown";
            } else {
                // Block counts are cast to long before multiplying, so large volumes do not
                // overflow int: 1,000 free and 2,000 total blocks of 4,096 bytes give
                // "4096000@8192000".
                StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                // "<available bytes>@<total bytes>"
                str = ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize()) + "@" + (((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize()));
            }
            return str;
        }

        public StorageGetter() {}
    }

    static final class WifiIpGetter implements InfoGetter {
        public final FingerprintManager manager;

        @Override
        public final Object get() {
            FingerprintManager manager = this.manager;
            // Needs the same permission and privacy check as ConnectedWifiGetter; a refusal sets
            // the "A47" entry in Perf.enabledItems to false.
            if (Permissions.checkPermission("android.permission.ACCESS_WIFI_STATE", manager.context) && Permissions.checkPrivacyAllowed(manager.context)) {
                // 3 == WifiManager.WIFI_STATE_ENABLED
                if (Privacy.createWifiManager(manager.context, "Android-OWL").getWifiState() == 3) {
                    WifiInfo connectionInfo = Privacy.createWifiManager(manager.context, "Android-OWL").getConnectionInfo();
                    if (connectionInfo != null) {
                        int ipAddress = connectionInfo.getIpAddress();
                        return (ipAddress & 255) + "." + ((ipAddress >> 8) & 255) + "." + ((ipAddress >> 16) & 255) + "." + ((ipAddress >> 24) & 255);
                    }
                }
            } else {
                Perf.enabledItems.put("A47", Boolean.FALSE);
            }
            // Reached when wifi is not enabled, there is no connection info, or the checks failed.
            return "unknown";
        }

        public WifiIpGetter(FingerprintManager manager) {
            this.manager = manager;
        }
    }

    static final class BuildFingerprintGetter implements InfoGetter {
        public static final BuildFingerprintGetter INSTANCE = new BuildFingerprintGetter();

        public BuildFingerprintGetter() {}

        @Override
        public final Object get() {
            return Build.FINGERPRINT;
        }
    }
}
