/*
 * Holds the settings for fetching a page document ahead of time: the on/off switch, the request
 * URL, method and timeout, and which cookies go with the request. Values come from a config map, a
 * Parcel or the setters; for the map, keys that are absent or of the wrong type fall back to
 * defaults. getDocPrefetchAllCookies builds the request's cookie string from the system
 * CookieManager. That string is filtered by the configured cookie-name prefixes unless accepting
 * all cookies is enabled.
 */
package com.meituan.android.neohybrid.app.base.config;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.Keep;

import com.meituan.android.neohybrid.protocol.config.BasePluginConfig;
import com.meituan.android.neohybrid.protocol.config.Bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * 文档化配置-配置实体继承至 BasePluginConfig
 */
@Keep
public class DocPrefetchConfig extends BasePluginConfig {

    /**
     * Fallback address that getDocPrefetchUrl returns when docPrefetchUrl is empty; it is set
     * through setUrl and is not written to the Parcel.
     */
    private String url = "";

    /**
     * 是否开启文档化
     */
    public static final String ENABLE_DOC_PREFETCH = "enable_doc_prefetch";
    @Bean(value = ENABLE_DOC_PREFETCH, defNumBool = 0)
    private boolean enableDocPrefetch = false;

    /**
     * 预拉取url
     */
    public static final String DOC_PREFETCH_URL = "doc_prefetch_url";
    @Bean(value = DOC_PREFETCH_URL)
    private String docPrefetchUrl = "";

    /**
     * 拼接请求必须的cookie
     */
    public static final String DOC_PREFETCH_COOKIES = "doc_prefetch_cookies";
    @Bean(value = DOC_PREFETCH_COOKIES)
    private List<String> docPrefetchCookies = new ArrayList<>();


    /**
     * 是否启用添加所有相关域的cookies
     */
    public static final String ENABLE_DOC_PREFETCH_ACCEPT_ALL_COOKIES = "enable_doc_prefetch_accept_all_cookies";
    @Bean(value = ENABLE_DOC_PREFETCH_ACCEPT_ALL_COOKIES, defNumBool = 0)
    private boolean enableDocPrefetchAcceptAllCookies = false;
    /**
     * 请求的超时时长
     */
    public static final String DOC_PREFETCH_TIMEOUT_INTERVAL = "doc_prefetch_timeout_interval";
    @Bean(value = DOC_PREFETCH_TIMEOUT_INTERVAL)
    private long docPrefetchTimeoutInterval = 2500;

    /**
     * 请求方式
     */
    public static final String DOC_PREFETCH_REQUEST_METHOD = "doc_prefetch_request_method";
    @Bean(value = DOC_PREFETCH_REQUEST_METHOD)
    private String docPrefetchRequestMethod = "get";

    /**
     * Request headers; they are not written to the Parcel and are only replaced by a non-empty
     * map.
     */
    private Map<String, String> headers = new HashMap<>();

    @SuppressLint("NewApi")
    private <T> void setProperty(Map<String, Object> config, String key, Class<T> cls, Consumer<T> consumer, T def) {
        Object property = config.get(key);
        if (config.containsKey(key) && cls.isInstance(property)) {
            consumer.accept(cls.cast(property));
        } else {
            consumer.accept(def);
        }
    }

    public DocPrefetchConfig() {
    }

    /**
     * A null or empty map leaves the field initializers in place. Otherwise all six keys are set,
     * so a key missing from a non-empty map takes its default. The cookie list is only checked to
     * be a List, not that its elements are Strings.
     */
    public DocPrefetchConfig(Map<String, Object> config) {
        if (config != null && !config.isEmpty()) {
            setProperty(config, ENABLE_DOC_PREFETCH, Boolean.class, this::setEnableDocPrefetch, false);
            setProperty(config, DOC_PREFETCH_URL, String.class, this::setDocPrefetchUrl, "");
            setProperty(config, DOC_PREFETCH_COOKIES, List.class, this::setDocPrefetchCookies, new ArrayList<String>());
            setProperty(config, DOC_PREFETCH_REQUEST_METHOD, String.class, this::setDocPrefetchRequestMethod, "get");
            setProperty(config, DOC_PREFETCH_TIMEOUT_INTERVAL, Long.class, this::setDocPrefetchTimeoutInterval, 2500L);
            setProperty(config, ENABLE_DOC_PREFETCH_ACCEPT_ALL_COOKIES, Boolean.class, this::setEnableDocPrefetchAcceptAllCookies, false);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; url and headers keep their
     * initial values.
     */
    public DocPrefetchConfig(Parcel in) {
        this.enableDocPrefetch = in.readByte() != 0;
        this.enableDocPrefetchAcceptAllCookies = in.readByte() != 0;
        this.docPrefetchUrl = in.readString();
        this.docPrefetchTimeoutInterval = in.readLong();
        this.docPrefetchRequestMethod = in.readString();
        this.docPrefetchCookies = new ArrayList<>();
        in.readStringList(this.docPrefetchCookies);
    }

    boolean containsCookie(String cookie) {
        // True when the cookie entry starts with any configured prefix, so "token=abc" matches
        // "token". An empty list matches nothing.
        return docPrefetchCookies.stream().anyMatch(cookie::startsWith);
    }

    @SuppressLint("NewApi")
    public String getDocPrefetchAllCookies() {
        // Returns the CookieManager string for getDocPrefetchUrl unfiltered when accept-all is
        // enabled, or when there is nothing to filter (no cookies or no prefixes).
        String allCookies = CookieManager.getInstance().getCookie(getDocPrefetchUrl());
        if (isEnableDocPrefetchAcceptAllCookies()) {
            return allCookies;
        }
        if (allCookies == null || docPrefetchCookies == null || docPrefetchCookies.isEmpty()) {
            return allCookies;
        }
        // Splits on "; ", keeps entries that match a prefix and rejoins them. For example,
        // "token=abc; uid=7; other=x" with prefixes ["token", "uid"] gives "token=abc; uid=7". If
        // nothing matches, the result is an empty string.
        return Arrays.stream(allCookies.split("; "))
                .filter(this::containsCookie)
                .collect(Collectors.joining("; "))
                .replaceFirst("; $", "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are stored as single bytes, 1 or 0, and this write order must match the Parcel
        // constructor.
        dest.writeByte((byte) (this.enableDocPrefetch ? 1 : 0));
        dest.writeByte((byte) (this.enableDocPrefetchAcceptAllCookies ? 1 : 0));
        dest.writeString(this.docPrefetchUrl);
        dest.writeLong(this.docPrefetchTimeoutInterval);
        dest.writeString(this.docPrefetchRequestMethod);
        dest.writeStringList(this.docPrefetchCookies);
    }

    /**
     * Used by Parcelable unpacking to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<DocPrefetchConfig> CREATOR = new Parcelable.Creator<DocPrefetchConfig>() {
        @Override
        public DocPrefetchConfig createFromParcel(Parcel source) {
            return new DocPrefetchConfig(source);
        }

        @Override
        public DocPrefetchConfig[] newArray(int size) {
            return new DocPrefetchConfig[size];
        }
    };

    public final boolean isEnableDocPrefetch() {
        return enableDocPrefetch;
    }

    public void setEnableDocPrefetch(boolean enableDocPrefetch) {
        this.enableDocPrefetch = enableDocPrefetch;
    }

    public String getDocPrefetchUrl() {
        // A null or empty docPrefetchUrl falls back to the url given to setUrl.
        return TextUtils.isEmpty(docPrefetchUrl) ? url : docPrefetchUrl;
    }

    public void setDocPrefetchUrl(String docPrefetchUrl) {
        this.docPrefetchUrl = docPrefetchUrl;
    }

    public long getDocPrefetchTimeoutInterval() {
        return docPrefetchTimeoutInterval;
    }

    public void setDocPrefetchTimeoutInterval(long docPrefetchTimeoutInterval) {
        this.docPrefetchTimeoutInterval = docPrefetchTimeoutInterval;
    }

    public String getDocPrefetchRequestMethod() {
        return docPrefetchRequestMethod;
    }

    public void setDocPrefetchRequestMethod(String docPrefetchRequestMethod) {
        this.docPrefetchRequestMethod = docPrefetchRequestMethod;
    }


    public boolean isEnableDocPrefetchAcceptAllCookies() {
        return enableDocPrefetchAcceptAllCookies;
    }

    public void setEnableDocPrefetchAcceptAllCookies(boolean enableDocPrefetchAcceptAllCookies) {
        this.enableDocPrefetchAcceptAllCookies = enableDocPrefetchAcceptAllCookies;
    }

    public void setDocPrefetchCookies(List<String> docPrefetchCookies) {
        this.docPrefetchCookies = docPrefetchCookies;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        // Null or empty input is ignored and the current map is kept.
        if (headers == null || headers.isEmpty()) {
            return;
        }
        this.headers = headers;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
