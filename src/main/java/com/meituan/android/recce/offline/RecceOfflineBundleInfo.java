/*
 * A Gson-mapped bundle setting holding a comma-separated version string and a mode that defaults
 * to "specified_only". getVersion splits the string and keeps only the entries for which
 * RecceOfflineFileUtil.extractVersion gives a non-empty result. isVersionValid is true when at
 * least one entry survives.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.recce.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class RecceOfflineBundleInfo implements Serializable {

    private static final String TAG = "RecceOfflineBundleInfo";

    private static final long serialVersionUID = 4082608244660040230L;

    public static final String MODE_SPECIFIED_ONLY = "specified_only";

    public static final String MODE_CACHE_ONLY = "cache_only";

    /**
     * 版本号，多个用","号分隔
     */
    @SerializedName("version")
    private String version;

    /**
     * 默认"specified_only"
     */
    @SerializedName("mode")
    private String mode = "specified_only";

    /**
     * 获取原始版本号，可能包含多个
     */
    public String getOriginVersion() {
        return version;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Entries are kept exactly as written, not in their extracted form. An entry that fails
     * extraction throws IllegalArgumentException in debuggable builds and is logged and dropped
     * otherwise; in both cases the message quotes the whole version string.
     */
    public List<String> getVersion(Context context) {
        if (TextUtils.isEmpty(version)) {
            return null;
        }
        String[] versions = version.split(",");
        // split never returns null, but it drops trailing empty strings, so a version of ","
        // yields a zero-length array and therefore null.
        if (versions == null || versions.length == 0) {
            return null;
        }
        List<String> versionList = new ArrayList<>();
        for (String ver : versions) {
            if (TextUtils.isEmpty(RecceOfflineFileUtil.extractVersion(ver))) {
                if (AppUtils.isDebuggable(context)) {
                    throw new IllegalArgumentException("存在不合法的版本号 " + version);
                } else {
                    Log.e(TAG, "存在不合法的版本号 " + version);
                }
            } else {
                versionList.add(ver);
            }
        }
        return versionList;
    }

    public boolean isVersionValid(Context context) {
        List<String> versions = getVersion(context);
        // False when getVersion returns null or rejects every entry; in debuggable builds an
        // invalid entry throws before a result is returned.
        return versions != null && versions.size() > 0;
    }

    @Override
    public String toString() {
        return "RecceOfflineBundleInfo{" +
                "version='" + version + '\'' +
                ", mode='" + mode + '\'' +
                '}';
    }

    /**
     * Sets only the version string; mode keeps its "specified_only" default.
     */
    public RecceOfflineBundleInfo(String version) {
        this.version = version;
    }

    /**
     * No-argument constructor for Gson; mode keeps its default unless the JSON sets it.
     */
    public RecceOfflineBundleInfo() {

    }
}
