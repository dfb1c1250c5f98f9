/*
 * Gson-mapped description of one offline package version, together with the rules that decide
 * whether it fits the running app. compatible combines three checks: prop major and minor version,
 * SDK version range, and each plugin's version range. All three are bypassed when the A/B switch
 * check returns false. saveToRecceOfflineFile attaches this info to the stored file record for its
 * version.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.recce.abtest.RecceABTestHornManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class RecceOfflineInfo implements Serializable {
    private static final long serialVersionUID = 3999308552576176495L;

    private String version;

    @SerializedName("prop_major_version")
    private int propMajorVersion = -1;

    @SerializedName("prop_minor_version")
    private int propMinorVersion = -1;

    @SerializedName("prop_patch_version")
    private int propPatchVersion = -1;

    @SerializedName("md5")
    private HashMap<String, List<HashMap<String, String>>> md5;

    @SerializedName("biz")
    private Map<String, Object> biz;

    @SerializedName("android_plugin_info")
    private HashMap<String, RecceOfflinePluginVersionInfo> pluginInfo;

    @SerializedName("android_min_recce_sdk_version")
    private String minRecceSdkVersion;

    @SerializedName("android_max_recce_sdk_version")
    private String maxRecceSdkVersion;

    // 判断 propMajorVersion/propMinorVersion/recceSdkVersion/pluginVersion 是否和 app 的版本匹配
    public boolean compatible(Context context) {
        // When this check returns false, every package counts as compatible and none of the checks
        // below run.
        if (!RecceABTestHornManager.checkRecceOfflineCompatible(context)) {
            return true;
        }
        // Evaluated left to right with short-circuiting, so a prop version mismatch skips the SDK
        // and plugin checks.
        return propVersionCompatible() && recceSDKVersionCompatible() && pluginVersionCompatible();
    }

    public boolean pluginVersionCompatible() {
        HashMap<String, RecceOfflinePluginVersionInfo> plugins = getPluginInfo();
        // No plugin requirements means compatible.
        if (plugins == null || plugins.size() == 0) {
            return true;
        }
        Map<String, Object> appPlugins = RecceOfflineFileUtil.getPluginVersions("");
        for (Map.Entry<String, RecceOfflinePluginVersionInfo> entry : plugins.entrySet()) {
            RecceOfflinePluginVersionInfo info = entry.getValue();
            // A null range entry places no limit on that plugin.
            if (info == null) {
                continue;
            }
            Object pluginName = entry.getKey();
            // String.valueOf turns a plugin the app lacks into the text null, and that text is
            // passed to the range check.
            String appPluginVersion = String.valueOf(appPlugins.get(pluginName));
            // A single plugin out of range fails the whole package.
            if (!RecceOfflineFileUtil.isVersionInRange(appPluginVersion, info.getMinPluginVersion(), info.getMaxPluginVersion())) {
                return false;
            }
        }
        return true;
    }

    public boolean propVersionCompatible() {
        // Negative values fall back to major 1 and minor 7, so an info without prop versions
        // passes. Only major 1 with minor at most 7 passes. For example, 1.5 passes, while 1.8 and
        // 2.0 fail. The patch version is not checked.
        int major = propMajorVersion < 0 ? 1
                : propMajorVersion;
        int minor = propMinorVersion < 0 ? 7
                : propMinorVersion;
        return 7 >= minor && 1 == major;
    }

    public boolean recceSDKVersionCompatible() {
        // Checks a fixed SDK version string against this info's min and max. isVersionInRange
        // decides how null bounds are treated.
        return RecceOfflineFileUtil.isVersionInRange("1.26.0.7", getMinRecceSdkVersion(),
                getMaxRecceSdkVersion());
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getPropMajorVersion() {
        return propMajorVersion;
    }

    public void setPropMajorVersion(int propMajorVersion) {
        this.propMajorVersion = propMajorVersion;
    }

    public int getPropMinorVersion() {
        return propMinorVersion;
    }

    public void setPropMinorVersion(int propMinorVersion) {
        this.propMinorVersion = propMinorVersion;
    }

    public int getPropPatchVersion() {
        return propPatchVersion;
    }

    public void setPropPatchVersion(int propPatchVersion) {
        this.propPatchVersion = propPatchVersion;
    }

    public HashMap<String, List<HashMap<String, String>>> getMd5() {
        return md5;
    }

    public void setMd5(HashMap<String, List<HashMap<String, String>>> md5) {
        this.md5 = md5;
    }

    public Map<String, Object> getBiz() {
        return biz;
    }

    public void setBiz(Map<String, Object> biz) {
        this.biz = biz;
    }

    public HashMap<String, RecceOfflinePluginVersionInfo> getPluginInfo() {
        return pluginInfo;
    }

    public void setPluginInfo(HashMap<String, RecceOfflinePluginVersionInfo> pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

    public String getMinRecceSdkVersion() {
        return minRecceSdkVersion;
    }

    public void setMinRecceSdkVersion(String minRecceSdkVersion) {
        this.minRecceSdkVersion = minRecceSdkVersion;
    }

    public String getMaxRecceSdkVersion() {
        return maxRecceSdkVersion;
    }

    public void setMaxRecceSdkVersion(String maxRecceSdkVersion) {
        this.maxRecceSdkVersion = maxRecceSdkVersion;
    }

    public void saveToRecceOfflineFile(Context context, String bundleName) {
        // Without a version there is no record to attach to, so nothing is saved.
        if (TextUtils.isEmpty(version)) {
            return;
        }
        RecceOfflineFileHorn recceOfflineFileHorn = RecceOfflineFileHornManager.getHornByVersion(context, bundleName, version);
        // If no record exists for this bundle and version, the info is not saved anywhere.
        if (recceOfflineFileHorn != null) {
            recceOfflineFileHorn.setRecceOfflineInfo(context, this);
        }
    }

    @Override
    public String toString() {
        return "RecceOfflineInfo{" +
                "version='" + version + '\'' +
                ", propMajorVersion=" + propMajorVersion +
                ", propMinorVersion=" + propMinorVersion +
                ", propPatchVersion=" + propPatchVersion +
                ", md5=" + md5 +
                ", pluginInfo=" + pluginInfo +
                ", minRecceSdkVersion='" + minRecceSdkVersion + '\'' +
                ", maxRecceSdkVersion='" + maxRecceSdkVersion + '\'' +
                '}';
    }
}
