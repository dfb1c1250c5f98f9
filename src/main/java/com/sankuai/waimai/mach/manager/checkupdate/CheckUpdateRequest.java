/*
 * Describes the body of an update check: app and framework versions, platform, developer ID,
 * channel, tags, and a list of bundle id/version pairs, with Gson names for most fields. Callers
 * fill a Builder's public fields and pass it to the constructor, which copies them across.
 */
package com.sankuai.waimai.mach.manager.checkupdate;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckUpdateRequest {

    /**
     * 应用版本
     */
    @SerializedName("app_version")
    public String appVersion;

    /**
     * 业务标签
     */
    @SerializedName("app")
    public String app;

    /**
     * Android/iOS...
     */
    @SerializedName("platform")
    public String platform;

    /**
     * 开发者ID
     */
    @SerializedName("uuid")
    public String uuid;

    /**
     * Mach框架版本
     */
    @SerializedName("mach_version")
    public String machVersion;

    /**
     * 是否支持部分更新
     */
    public boolean partUpdate;

    /**
     * 包清单，查询哪些包需要更新
     */
    @SerializedName("bundles")
    public List<RequestBundles> bundles;

    /**
     * 包标签
     */
    @SerializedName("tags")
    public String[] downloadTags;

    /**
     * 版本分发渠道
     */
    @SerializedName("channel")
    public String channel;

    /**
     * 预留字段
     */
    public String reserved;

    /**
     * Copies each builder field one to one; the list and array are shared by reference, so
     * changing them on the builder afterwards also changes this request.
     */
    public CheckUpdateRequest(Builder builder) {
        this.appVersion = builder.appVersion;
        this.app = builder.app;
        this.platform = builder.platform;
        this.uuid = builder.uuid;
        this.machVersion = builder.machVersion;
        this.partUpdate = builder.partUpdate;
        this.bundles = builder.bundles;
        this.downloadTags = builder.downloadTags;
        this.channel = builder.channel;
        // The builder has no reserved field, so it is always null after construction.
        this.reserved = null;
    }

    /**
     * 包清单，查询哪些包需要更新
     */
    @Keep
    public static class RequestBundles {

        /**
         * 包名
         */
        public String id;

        /**
         * 包版本
         */
        public String version;
    }

    /**
     * Has no build method or setters: fill its fields, then call new CheckUpdateRequest(builder).
     */
    public static class Builder {

        public String appVersion;
        public String app;
        public String platform;
        public String uuid;
        public String machVersion;
        public boolean partUpdate;
        public List<RequestBundles> bundles;
        public String[] downloadTags;
        public String channel;
    }
}
