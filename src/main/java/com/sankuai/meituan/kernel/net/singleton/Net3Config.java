/*
 * Holds shared network privacy settings and builds client identity strings. loadConfig replaces
 * the volatile ConfigBean from JSON and, on its first successful run, settles deviceId. It asks
 * the OneId handler first and falls back to a hash of device properties from generateDeviceId.
 * getUserAgent and encodeNonAscii build a hyphen-separated User-Agent with non-ASCII fields
 * URL-encoded.
 */
package com.sankuai.meituan.kernel.net.singleton;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.meituan.kernel.net.base.EnvUtils;
import com.sankuai.meituan.kernel.net.base.IAnalyseInfos;
import com.sankuai.meituan.kernel.net.base.NetAnalyseInfoSingleton;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;

public class Net3Config {

    public interface NetABTestCallBack {
        /**
         * Returns a strategy typed by fetchType for a tag and random id.
         */
        public <T> NetABTestStrategy<T> getExtraData(String tag, String fetchRandomId, Class<T> fetchType);
    }

    public static class NetABTestStrategy<T> {}

    public static class ConfigBean {
        @SerializedName("delete_location")
        public boolean isDeleteLocation = true;
        @SerializedName("black_list")
        public List<String> blackList;
        @SerializedName("use_black_list")
        public boolean useBlackList;
        @SerializedName("change_utm_deviceid")
        public boolean isChangeUtm = true;
        @SerializedName("change_msid_deviceid")
        public boolean isChangeMsid = true;
        @SerializedName("utm_white_list")
        public List<String> utmWhiteList;
        @SerializedName("msid_white_list")
        public List<String> msidWhiteList;
        @SerializedName("location_white_list")
        public List<String> locationWhiteList;
    }

    /**
     * Replaced as a whole object rather than mutated, so readers see either the old config or the
     * new one.
     */
    public static volatile ConfigBean config = new ConfigBean();
    /**
     * Stays empty until loadConfig resolves an id.
     */
    public static volatile String deviceId = "";
    /**
     * Keeps the hashed fallback so that later fallbacks reuse the same value instead of
     * recomputing it.
     */
    public static volatile String generatedId;

    /**
     * Leaves strings made only of printable ASCII (0x20 to 0x7e) untouched. If any control char or
     * char at or above 0x7f appears, the whole string is URL-encoded. Then spaces also become '+',
     * e.g. "a bé" becomes "a+b%C3%A9". Null or empty input is returned as is, and an encoding
     * failure yields "".
     */
    public static String encodeNonAscii(String src) {
        if (TextUtils.isEmpty(src)) return src;
        int len = src.length();
        boolean needEncode = false;
        for (int i = 0; i < len; i++) {
            char c = src.charAt(i);
            if (c <= 0x1f || c >= 0x7f) {
                needEncode = true; break;
            }
        }
        if (!needEncode) return src;
        String newStr = "";
        try {
            newStr = URLEncoder.encode(src, "UTF-8");
        } catch (Exception ignore) {
        }
        return newStr;
    }

    public static void loadConfig(String configStrn) {
        // Empty input returns early, leaving both config and deviceId as they were.
        if (TextUtils.isEmpty(configStrn)) return;
        try {
            // If parsing throws, config keeps its previous value.
            config = new Gson().fromJson(configStrn, ConfigBean.class);
        } catch (Throwable ignored) {
        }
        // Gson returns null for input such as the JSON literal null, so the defaults are restored
        // here.
        if (config == null) {
            config = new ConfigBean();
        }

        // Once deviceId is non-empty, later calls only refresh config.
        if (!TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            OneIdHandler oneIdHandler = OneIdHandler.getInstance(null);
            oneIdHandler.init();
            // The callback holds the class lock and only ever overwrites deviceId with a non-empty
            // id. So a OneId delivered after the fallback below still replaces the generated
            // value.
            oneIdHandler.getOneId(new IOneIdCallback() {
                @Override public final void call(String oneId) {
                    synchronized (Net3Config.class) {
                        if (!TextUtils.isEmpty(oneId)) {
                            deviceId = oneId;
                        }
                    }
                }
            });
        }
        // Double-checked under the same lock the callback uses, so the fallback is written only
        // while deviceId is still empty. If generateDeviceId returned null, deviceId counts as
        // empty and a later loadConfig tries again.
        if (TextUtils.isEmpty(deviceId)) {
            synchronized (Net3Config.class) {
                if (TextUtils.isEmpty(deviceId)) {
                    if (TextUtils.isEmpty(generatedId)) {
                        generatedId = generateDeviceId();
                    }
                    deviceId = generatedId;
                }
            }
        }
    }

    /**
     * Builds a prefix of "35" plus 13 digits, each a Build field's length mod 10. A 6-char BRAND,
     * for example, contributes '6'.
     */
    public static String generateDeviceId() {
        try {
            StringBuilder deviceId = new StringBuilder("35");
            deviceId.append(Build.BOARD.length() % 10)
                    .append(Build.BRAND.length() % 10)
                    .append(Build.CPU_ABI.length() % 10)
                    .append(Build.DEVICE.length() % 10)
                    .append(Build.DISPLAY.length() % 10)
                    .append(Build.HOST.length() % 10)
                    .append(Build.ID.length() % 10)
                    .append(Build.MANUFACTURER.length() % 10)
                    .append(Build.MODEL.length() % 10)
                    .append(Build.PRODUCT.length() % 10)
                    .append(Build.TAGS.length() % 10)
                    .append(Build.TYPE.length() % 10)
                    .append(Build.USER.length() % 10); //13 digits
            // Both managers come from the privacy wrappers under the same fixed tag. A null
            // manager yields "" for the Android id or null for the MAC.
            MtTelephonyManager telephonyManager = Privacy.createTelephonyManager(null, "com.sankuai.meituan.pylon");
            String androidId = telephonyManager != null ? telephonyManager.getAndroidId() : "";
            MtWifiManager wm = Privacy.createWifiManager(null, "com.sankuai.meituan.pylon");
            String wifiMac = null;
            try {
                wifiMac = wm != null ? wm.getMacAddress() : null;
            } catch (Throwable ignore) {
            }
            String imei = null;
            String bluetoothMac = null;
            // String concatenation turns null parts into the text "null", so imei and bluetoothMac
            // always add that text.
            String mergedId = imei + deviceId + androidId + wifiMac + bluetoothMac;
            // MD5 gives 16 bytes, which become 32 hex chars.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(mergedId.getBytes(), 0, mergedId.length());
            byte[] sha = digest.digest();
            StringBuilder hash = new StringBuilder("");
            for (byte aSha : sha) {
                int value = aSha & 0xFF;
                // Pads single-digit bytes, so 0x0A becomes "0a" rather than "a", keeping two chars
                // per byte.
                if (value <= 0x0F) {
                    hash.append("0");
                }
                hash.append(Integer.toHexString(value));
            }
            // The upper-cased hex is cut to its first 15 chars, e.g. "0A1B..." keeps 15 of the 32.
            String finalMd5 = hash.toString().toUpperCase();
            if (finalMd5.length() > 15) { //deviceid max 15
                finalMd5 = finalMd5.substring(0, 15);
            }
            return finalMd5.trim();
        } catch (Throwable ignored) {
            // Any failure, including a missing digest algorithm, yields null instead of throwing.
            return null;
        }
    }

    
    public static final String getUserAgent() {
        // Every field defaults to "" so that missing analyse infos still produce a complete,
        // well-formed string.
        String version = "", code = "", channel = "", uuid = "";
        IAnalyseInfos analyseInfos = NetAnalyseInfoSingleton.getAnalyseInfos();
        if (analyseInfos != null) {
            IAnalyseInfos infos = NetAnalyseInfoSingleton.getAnalyseInfos();
            version = infos.versionName() != null ? infos.versionName() : "";
            code = String.valueOf(infos.versionCode());
            channel = infos.channel() != null ? infos.channel() : "";
            uuid = infos.deviceId() != null ? infos.deviceId() : "";
        }
        // The fixed prefix is followed by brand, release, model, screen width, height and
        // densityDpi, then version name, version code, device id and channel, all joined with '-'.
        // For example, version "1.2" with code 12 gives "...-1.2-12-...". ASCII values such as a
        // model with a space are left as is.
        StringBuilder sb = new StringBuilder();
        sb.append("AiMeiTuan /");
        sb.append(encodeNonAscii(Build.BRAND)).append("-");
        sb.append(encodeNonAscii(Build.VERSION.RELEASE)).append("-");
        sb.append(encodeNonAscii(Build.MODEL)).append("-");
        sb.append(String.valueOf(EnvUtils.screenWidth)).append("-");
        sb.append(String.valueOf(EnvUtils.screenHeight)).append("-");
        sb.append(String.valueOf(EnvUtils.densityDpi)).append("-");
        sb.append(encodeNonAscii(version)).append("-");
        sb.append(code).append("-");
        sb.append(encodeNonAscii(uuid)).append("-");
        sb.append(encodeNonAscii(channel));
        return sb.toString();
    }
}
