/*
 * Listens for the nested-page preload configuration and parses each successful, non-empty payload
 * into a MSINestedPageHornConfig, then swaps it in. An empty payload is logged, and a parse
 * failure is reported; in both cases the previous config stays. The bean nests a list of parent
 * pages, each with target containers that carry sub-bundle data.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.veltefen.reader.ReaderUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.log.ApiLog;

import java.util.List;
import java.util.Map;

import android.support.v4.media.LogTextBuilder;

public class NestedPagePreloadHornConfig {

    public static final Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Starts as an empty bean, so before the first update getPreloadList returns null and
     * isPreloadEnabled returns false.
     */
    public static MSINestedPageHornConfig config = new MSINestedPageHornConfig();

    public static void registerHornListener() {
        Horn.register("msi_nestedpage_preload_list", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                if (b) {
                    if (TextUtils.isEmpty(s)) {
                        ApiLog.e("updateHornConfig result is null");
                    } else {
                        MSINestedPageHornConfig tempConfig = null;
                        try {
                            tempConfig = gson.fromJson(s, MSINestedPageHornConfig.class);
                        } catch (Exception e) {
                            ReaderUtils.logApiError(e, new StringBuilder(LogTextBuilder.buildErrorMessage(e, "updateHornConfig fromJson failed e = ")));
                        }
                        if (tempConfig != null) {
                            // The swap happens while holding the MSINestedPageHornConfig.class
                            // lock.
                            synchronized (MSINestedPageHornConfig.class) {
                                config = tempConfig;
                            }
                        }
                    }
                }
            }
        });
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static class MSINestedPageHornConfig {
        @SerializedName("msi_nestedpage_preload_list")
        private List<ParentContainerConfig> msi_nestedpage_preload_list;
        /**
         * The payload key must be spelled exactly "msi_nestedpage_proload_enabled" for this flag
         * to be read.
         */
        @SerializedName("msi_nestedpage_proload_enabled")
        private boolean msi_nestedpage_proload_enabled;

        /**
         * Returns the stored list itself, so changes made by a caller are seen by every other
         * reader of this config.
         */
        public final List<ParentContainerConfig> getPreloadList() {
            return this.msi_nestedpage_preload_list;
        }

        public final boolean isPreloadEnabled() {
            return this.msi_nestedpage_proload_enabled;
        }

        @SuppressWarnings("unused")
        public static class ParentContainerConfig {
            @SerializedName("bundleId")
            private String bundleId;
            @SerializedName("pageName")
            private String pageName;
            @SerializedName("parentType")
            private String parentType;
            @SerializedName("targetContainer")
            private List<SubContainerConfig> targetContainer;

            public final String getBundleId() {
                return this.bundleId;
            }

            public final String getPageName() {
                return this.pageName;
            }

            public final String getParentType() {
                return this.parentType;
            }

            public final List<SubContainerConfig> getTargetContainer() {
                return this.targetContainer;
            }
        }

        public static class SubContainerConfig {
            @SerializedName("subBundleList")
            private List<SubBundleData> subBundleList;
            @SerializedName("type")
            private String type;
            @SerializedName("step")
            private String step;

            public final String getType() {
                return this.type;
            }
        }
    }

    /**
     * The data map takes arbitrary JSON. With Gson's default handling, numbers come in as Double
     * and nested objects as maps.
     */
    @MsiSupport
    public static class SubBundleData {
        @SerializedName("dataId")
        public String dataId;
        @SerializedName("bundleId")
        public String bundleId;
        @SerializedName("pageName")
        public String pageName;
        @SerializedName("data")
        public Map<String, Object> data;
    }

}
