/*
 * Collects device, account and environment facts for cashier requests in one snapshot taken by
 * newInstance. The device root and install flags are read from the values AsyncParamsTask last
 * cached in SDK storage, while a fresh task is started to update that cache. The other fields come
 * from config, account and fingerprint helpers. toParams and toRequest then expose overlapping
 * subsets of the fields under different key names.
 */
package com.meituan.android.cashier.data.params;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.cashier.common.CashierUtil;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.neohybrid.cache.HybridParamsCache;
import com.meituan.android.pay.base.PayApp;
import com.meituan.android.pay.base.define.Executor;
import com.meituan.android.pay.base.utils.MapUtils;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.set.MemberIDStorageUtils;
import com.meituan.android.paybase.utils.AppUtils;
import com.meituan.android.paybase.utils.CatchException;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.SdkDataStorageUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.recce.offline.RecceBundleResource;
import com.meituan.android.recce.offline.RecceOfflineManager;

import java.io.Serializable;
import java.util.Map;

@Keep
public class GlobalTechParams implements Serializable {

    /**
     * Offline bundle name whose version is reported as the pre-cashier container version.
     */
    private static final String RECCE_BUNDLE_NAME_PRE_CASHIER = "wasai_pre_cashier";
    private static final String CASHIER_TYPE_PRE_CASHIER = "pre-cashier";

    @SerializedName("app_display_type")
    private String appDisplayType;

    @SerializedName("app_pay_sdk_version")
    private String appPaySdkVersion;

    @SerializedName("device_fingerprint")
    private String deviceFingerprint;

    @SerializedName("device_rooted")
    private int deviceRooted;

    @SerializedName("device_install_apps")
    private int deviceInstallApps;

    @SerializedName("cashier_host")
    private String host;

    @SerializedName("member_id")
    private String memberId;

    @SerializedName("zone_user_id")
    private String zoneUserId;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("cashier_product_env_info")
    private String envInfo;

    public static GlobalTechParams newInstance() {
        GlobalTechParams result = new GlobalTechParams();

        result.appPaySdkVersion = "13.1.5";
        result.appDisplayType = CashierUtil.getAppDisplayType();

        // Copies the two device flags into result; it is run synchronously below with the cached
        // values.
        Executor executor = data -> {
            AsyncParams asyncParams = (AsyncParams) data;
            result.deviceRooted = asyncParams.rooted;
            result.deviceInstallApps = asyncParams.installedApps;
        };
        // Apply the cached device info now; the task refreshes the cache in the background
        AsyncParams cached = new AsyncParams();
        CIPStorageCenter storage = SdkDataStorageUtils.getDefaultStorage();
        // -1 marks a value that was never cached or could not be parsed. For example, a missing
        // is_root reads as "-1" and parses to -1, a cached "1" gives 1, and a non-numeric string
        // leaves -1.
        int rooted = -1;
        cached.installedApps = storage.getInteger("installed_apps", -1);
        String isRoot = storage.getString("is_root", "-1");
        try {
            rooted = Integer.parseInt(isRoot);
        } catch (Exception e) {
            // keep -1 when the cached value is not a number
        }
        cached.rooted = rooted;
        executor.execute(cached);
        // The task is created without a callback, so what it writes reaches only instances built
        // after it finishes, not this one.
        new AsyncParamsTask().execute();
        result.deviceFingerprint = HybridParamsCache.getFingerprint();

        // Strips only the scheme. A host value containing :// at index 5 keeps everything from
        // index 8 on, including any port or path. A value without ://, or one starting with it, is
        // kept as is, and null becomes empty.
        String cashierHost = PayBaseConfig.getProvider().getHost();
        if (cashierHost == null) {
            cashierHost = "";
        } else {
            int scheme = cashierHost.indexOf("://");
            if (scheme > 0) {
                cashierHost = cashierHost.substring(scheme + 3);
            }
        }
        result.host = cashierHost;
        result.memberId = MemberIDStorageUtils.getMemberId();

        result.zoneUserId = MTPayConfig.getInstance().getAccountInfo().getPayUserID();
        result.userId = MTPayConfig.getInstance().getUserId();

        // Builds a JSON object whose single key pre-cashier maps to an object naming the recce
        // container and the bundle version from getBundleVersion.
        result.envInfo = (String) CatchException.tryEval(() -> {
            Gson gson = GsonProvider.getGson();
            MapUtils.MapBuilder cashierProductEnvInfo = new MapUtils.MapBuilder<>();
            MapUtils.MapBuilder nbContainerInfo = new MapUtils.MapBuilder<>();
            nbContainerInfo.put("nb_container", "recce");
            nbContainerInfo.put("nb_bundle_version",
                    getBundleVersion(RECCE_BUNDLE_NAME_PRE_CASHIER));
            cashierProductEnvInfo.put(CASHIER_TYPE_PRE_CASHIER, nbContainerInfo.map);
            return gson.toJson(cashierProductEnvInfo.map);
        }).result;
        return result;
    }

    /**
     * Reads the version from the bundle resource's name field; when no resource is found or that
     * name is empty, release builds report an empty string and debug builds report 1.0.0.
     */
    private static String getBundleVersion(String name) {
        String result = "";
        Context appContext = PayApp.getAppContext();
        RecceBundleResource recceBundleResource = RecceOfflineManager.getBundleResource(appContext, name);
        if (recceBundleResource != null) {
            String bundleVersion = recceBundleResource.name;
            if (TextUtils.isEmpty(bundleVersion)) {
                if (AppUtils.isDebug()) {
                    result = "1.0.0";
                }
            } else {
                result = bundleVersion;
            }
        } else {
            if (AppUtils.isDebug()) {
                result = "1.0.0";
            }
        }
        return result;
    }

    /**
     * String fields go through putNonNull, while the two device flags are autoboxed ints put
     * directly, so a cached -1 is sent unchanged; envInfo is left out of this shape.
     */
    public Map<String, Object> toParams() {
        MapUtils.NonNullMapBuilder builder = new MapUtils.NonNullMapBuilder();
        builder.putNonNull("app_display_type", appDisplayType);
        builder.putNonNull("app_pay_sdk_version", appPaySdkVersion);
        builder.putNonNull("device_fingerprint", deviceFingerprint);
        Integer installApps = deviceInstallApps;
        builder.put("device_install_apps", installApps == null ? Integer.valueOf(0) : installApps);
        Integer rooted = deviceRooted;
        builder.put("device_rooted", rooted == null ? Integer.valueOf(0) : rooted);
        builder.putNonNull("cashier_host", host);
        builder.putNonNull("member_id", memberId);
        builder.putNonNull("zone_user_id", zoneUserId);
        builder.putNonNull("user_id", userId);
        return builder.map;
    }

    /**
     * Uses different keys than toParams (rooted, installed_apps, nb_fingerprint) and adds envInfo,
     * but omits the SDK version, host and account ids; put is used throughout, so null values are
     * passed on to the builder.
     */
    public Map<String, Object> toRequest() {
        MapUtils.MapBuilder builder = new MapUtils.MapBuilder<>();
        builder.put("app_display_type", appDisplayType);
        builder.put("rooted", deviceRooted);
        builder.put("installed_apps", deviceInstallApps);
        builder.put("nb_fingerprint", deviceFingerprint);
        builder.put("cashier_product_env_info", envInfo);
        return builder.map;
    }

    public String getAppDisplayType() {
        return appDisplayType;
    }

    public String getAppPaySdkVersion() {
        return appPaySdkVersion;
    }

    public String getDeviceFingerprint() {
        return deviceFingerprint;
    }

    public int getDeviceInstallApps() {
        return deviceInstallApps;
    }

    public int getDeviceRooted() {
        return deviceRooted;
    }

    public String getEnvInfo() {
        return envInfo;
    }

    public String getHost() {
        return host;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getUserId() {
        return userId;
    }

    public String getZoneUserId() {
        return zoneUserId;
    }
}
