/*
 * Gson-mapped, serialisable bean holding the highest and lowest plugin version strings read from
 * the max_plugin_version and min_plugin_version keys; @Keep stops code shrinking from removing or
 * renaming it, so those mappings stay intact.
 */
package com.meituan.android.recce.offline;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 插件版本号
 */

@Keep
public class RecceOfflinePluginVersionInfo implements Serializable {

    /**
     * Fixed, so serialised instances stay readable as long as the field layout stays compatible.
     */
    private static final long serialVersionUID = 1268166728165264265L;

    @SerializedName("max_plugin_version")
    private String maxPluginVersion;

    @SerializedName("min_plugin_version")
    private String minPluginVersion;

    public String getMaxPluginVersion() {
        return maxPluginVersion;
    }

    public String getMinPluginVersion() {
        return minPluginVersion;
    }

    public void setMaxPluginVersion(String maxPluginVersion) {
        this.maxPluginVersion = maxPluginVersion;
    }

    public void setMinPluginVersion(String minPluginVersion) {
        this.minPluginVersion = minPluginVersion;
    }

    @Override
    public String toString() {
        return "RecceOfflinePluginBean{" +
                "maxPluginVersion='" + maxPluginVersion + '\'' +
                ", minPluginVersion='" + minPluginVersion + '\'' +
                '}';
    }
}
