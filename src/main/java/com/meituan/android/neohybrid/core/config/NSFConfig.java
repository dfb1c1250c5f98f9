/*
 * Holds NSF request settings read from JSON: the nsf mode, an nsf_params JSON string and the nb
 * package flag. buildParams turns them into the request parameter map. It fills and returns the
 * params field itself, adding neo_nsf = 1, then the parsed nsf_params entries with "$"-marked
 * values resolved through TunnelParamManager. When nbPackage is set it adds a block of device and
 * app fields. Parcelling carries nsfMode, nsfParams, params, flag and nbPackage; the transient
 * fields are left out.
 */
package com.meituan.android.neohybrid.core.config;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.neohybrid.cache.HybridParamsCache;
import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.init.HybridSDK;
import com.meituan.android.neohybrid.neo.tunnel.TunnelParamManager;
import com.meituan.android.neohybrid.util.NeoLogUtils;
import com.meituan.android.neohybrid.util.bean.BaseConfig;
import com.meituan.android.neohybrid.util.bean.Bean;
import com.meituan.android.neohybrid.util.gson.GsonProvider;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.utils.JsonBean;

import java.util.HashMap;
import java.util.Map;

@JsonBean
public class NSFConfig extends BaseConfig {

    @Bean("nsf")
    public String nsfMode;

    @Bean("nsf_params")
    public String nsfParams;

    /**
     * buildParams adds to this same map on every call, so entries from an earlier call stay unless
     * overwritten; it is also what buildParams returns.
     */
    public Map<String, Object> params;

    @Bean(value = "nsf_nb_package", defNumBool = 0)
    public boolean nbPackage;

    /**
     * Has no Bean key; it is only carried through the Parcel here.
     */
    public boolean flag;

    /** The global NSF option from remote config (not parcelled). */
    public transient Map<String, Object> globalOption;

    public static final Parcelable.Creator<NSFConfig> CREATOR = new Parcelable.Creator<NSFConfig>() {
        @Override
        public NSFConfig createFromParcel(Parcel in) {
            return new NSFConfig(in);
        }

        @Override
        public NSFConfig[] newArray(int size) {
            return new NSFConfig[size];
        }
    };


    /**
     * Not written by writeToParcel, so it is null after unparcelling.
     */
    public transient String extraData;

    private static final String NEO_NSF = "neo_nsf";

    public final Map<String, Object> buildParams(NeoCompat neo) {
        // Created on first use; a map restored from a Parcel is reused and extended.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(NEO_NSF, 1);
        //在多一层解析，针对特殊参数值进行动态传递
        String nsfParams = this.nsfParams;
        if (nsfParams != null && !nsfParams.isEmpty()) {
            Map map = null;
            try {
                // A malformed nsf_params string is only logged, leaving map null so no parsed
                // entries are added.
                map = GsonProvider.getGson().fromJson(nsfParams, new TypeToken<Map<String, Object>>() {
                }.getType());
            } catch (Exception e) {
                NeoLogUtils.printLog("NSFConfig.parseParams." + e.toString());
            }
            if (map != null && !map.isEmpty()) {
                for (Object key : map.keySet()) {
                    Object value = map.get(key);
                    if (value instanceof String) {
                        String paramValue = value.toString();
                        if (!TextUtils.isEmpty(paramValue) && paramValue.startsWith("$")) {
                            // The first and last characters are dropped to form the tunnel key, so
                            // "$cityId$" looks up cityId.
                            String tmpKey = paramValue.substring(1, paramValue.length() - 1);

                            Object dynamicValue = TunnelParamManager.getInstance().getParam(neo, tmpKey);
                            // With no tunnel value the original "$..." string stays in the map and
                            // is sent as is.
                            if (dynamicValue == null) {
                                continue;
                            }
                            map.put(key, dynamicValue);
                        }
                    }
                }
                // Parsed entries overwrite same-named entries already in params, including neo_nsf
                // if nsf_params defines it.
                params.putAll(map);
            }
        }
        // 附加 nb 公共参数
        if (nbPackage) {
            // These are read from the providers at each call, so the values reflect current state,
            // not that of an earlier build.
            params.put("nb_uuid", PayBaseConfig.getProvider().getUuid());
            PayBaseConfig.getProvider().getNbVersion();
            params.put("nb_version", "13.1.5");
            params.put("nb_app", PayBaseConfig.getProvider().getAppName());
            params.put("nb_platform", PayBaseConfig.getProvider().getPlatform());
            params.put("nb_ci", PayBaseConfig.getProvider().getCityId());
            params.put("nb_location", HybridSDK.getLocation());
            params.put("nb_fingerprint", HybridParamsCache.getFingerprint());
            params.put("nb_device_model", Build.MODEL);
            params.put("nb_os_version", PayBaseConfig.getProvider().getOsVersion());
            params.put("nb_appversion", PayBaseConfig.getProvider().getAppVersion());
            params.put("nb_deviceid", PayBaseConfig.getProvider().getDeviceId());
            // sdk_platform and user_type are fixed strings, added only along with the nb fields.
            params.put("sdk_platform", "android");
            params.put("user_type", "1");
        }
        return params;
    }

    public NSFConfig() {
    }


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The order is nsfMode, nsfParams, params, flag, nbPackage; flag is written before
        // nbPackage even though nbPackage is declared first, and the constructor must match.
        dest.writeString(nsfMode);
        dest.writeString(nsfParams);
        dest.writeMap(params);
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeByte((byte) (nbPackage ? 1 : 0));
    }

    public NSFConfig(Parcel in) {
        nsfMode = in.readString();
        nsfParams = in.readString();
        // The map is restored with this class's loader; a null params written out comes back null.
        params = in.readHashMap(getClass().getClassLoader());
        flag = in.readByte() != 0;
        nbPackage = in.readByte() != 0;
    }
}
