/*
 * Gathers channel, user, app, city, location, fingerprint and device values into one object and
 * turns them into a string-keyed map for requests. newInstance reads each value once, at call
 * time, from the PayBaseConfig provider, HybridSDK, HybridParamsCache and android.os.Build. A
 * later change in any of those sources therefore needs a fresh instance. toParams, and toRequest
 * which simply calls it, copy the fields under the same keys as their Gson @SerializedName names,
 * so the map and the JSON form stay aligned.
 */
package com.meituan.android.pay.common.data.params;

import android.os.Build;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.neohybrid.cache.HybridParamsCache;
import com.meituan.android.neohybrid.init.HybridSDK;
import com.meituan.android.pay.base.utils.MapUtils;
import com.meituan.android.paybase.config.PayBaseConfig;

import java.io.Serializable;
import java.util.Map;

@Keep
public class GlobalNbParams implements Serializable {

    @SerializedName("nb_channel")
    private String nbChannel;
    @SerializedName("nb_uuid")
    private String nbUuid;
    @SerializedName("nb_version")
    private String nbVersion;
    @SerializedName("nb_app")
    private String nbApp;
    @SerializedName("nb_platform")
    private String nbPlatform;
    @SerializedName("nb_ci")
    private String nbCi;
    @SerializedName("nb_location")
    private String nbLocation;
    @SerializedName("nb_fingerprint")
    private String nbFingerprint;
    @SerializedName("nb_device_model")
    private String nbDeviceModel;
    @SerializedName("nb_os_version")
    private String nbOsVersion;
    @SerializedName("nb_appversion")
    private String nbAppVersion;
    @SerializedName("nb_deviceid")
    private String nbDeviceId;
    @SerializedName("nb_adid")
    private String nbAdid;

    /**
     * Builds a new instance by querying every source on each call; nothing is cached here, so each
     * call repeats all the provider lookups.
     */
    public static GlobalNbParams newInstance() {
        GlobalNbParams globalNbParams = new GlobalNbParams();
        globalNbParams.nbChannel = PayBaseConfig.getProvider().getChannel();
        globalNbParams.nbUuid = PayBaseConfig.getProvider().getUuid();
        PayBaseConfig.getProvider().getAppVersion();
        // nb_version is a fixed string literal, not the host app version; the host app version
        // goes into nbAppVersion further down.
        globalNbParams.nbVersion = "13.1.5";
        globalNbParams.nbApp = PayBaseConfig.getProvider().getAppName();
        globalNbParams.nbPlatform = PayBaseConfig.getProvider().getPlatform();

        globalNbParams.nbCi = PayBaseConfig.getProvider().getCityId();
        globalNbParams.nbLocation = HybridSDK.getLocation();
        globalNbParams.nbFingerprint = HybridParamsCache.getFingerprint();
        // Device model and OS release come straight from android.os.Build for the device the code
        // runs on.
        globalNbParams.nbDeviceModel = Build.MODEL;
        globalNbParams.nbOsVersion = Build.VERSION.RELEASE;
        globalNbParams.nbAppVersion = PayBaseConfig.getProvider().getAppVersion();
        globalNbParams.nbDeviceId = PayBaseConfig.getProvider().getDeviceId();
        globalNbParams.nbAdid = "";
        return globalNbParams;
    }

    /**
     * Passes every field to putNonNull in a fixed key order, with each key equal to that field's
     * serialized name, then returns the builder's own map field rather than a copy.
     */
    public Map<String, Object> toParams() {
        MapUtils.NonNullMapBuilder builder = new MapUtils.NonNullMapBuilder();
        builder.putNonNull("nb_channel", nbChannel);
        builder.putNonNull("nb_uuid", nbUuid);
        builder.putNonNull("nb_version", nbVersion);
        builder.putNonNull("nb_app", nbApp);
        builder.putNonNull("nb_platform", nbPlatform);
        builder.putNonNull("nb_ci", nbCi);
        builder.putNonNull("nb_location", nbLocation);
        builder.putNonNull("nb_fingerprint", nbFingerprint);
        builder.putNonNull("nb_device_model", nbDeviceModel);
        builder.putNonNull("nb_os_version", nbOsVersion);
        builder.putNonNull("nb_appversion", nbAppVersion);
        builder.putNonNull("nb_deviceid", nbDeviceId);
        builder.putNonNull("nb_adid", nbAdid);
        return builder.map;
    }

    public String getNbAdid() {
        return nbAdid;
    }

    public String getNbApp() {
        return nbApp;
    }

    public String getNbAppVersion() {
        return nbAppVersion;
    }

    public String getNbChannel() {
        return nbChannel;
    }

    public String getNbCi() {
        return nbCi;
    }

    public String getNbDeviceId() {
        return nbDeviceId;
    }

    public String getNbDeviceModel() {
        return nbDeviceModel;
    }

    public String getNbFingerprint() {
        return nbFingerprint;
    }

    public String getNbLocation() {
        return nbLocation;
    }

    public String getNbOsVersion() {
        return nbOsVersion;
    }

    public String getNbPlatform() {
        return nbPlatform;
    }

    public String getNbUuid() {
        return nbUuid;
    }

    public String getNbVersion() {
        return nbVersion;
    }

    /**
     * Returns exactly what toParams returns, so any change to the request map belongs in toParams.
     */
    public Map<String, Object> toRequest() {
        return toParams();
    }
}
