// Stand-in for Shark's request: url, method, headers, body stream and a request id.
package com.dianping.nvnetwork;

import java.io.InputStream;
import java.util.HashMap;
import java.util.UUID;

public class Request {
    public String url;
    public final String method;
    public final HashMap<String, String> headers;
    public final InputStream input;
    public final Object tag;
    public final int timeout;
    public final String reqId;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.input = builder.input;
        this.tag = builder.tag;
        this.timeout = builder.timeout;
        this.ipUrl = builder.ipUrl;
        this.catCommand = builder.catCommand;
        this.reqId = builder.reqId != null ? builder.reqId : UUID.randomUUID().toString();
        this.defaultCacheType = builder.defaultCacheType;
        this.samplingRate = builder.samplingRate;
        this.cacheKey = builder.cacheKey;
        this.colorTags = builder.colorTags;
        this.disabledInterceptors = builder.disabledInterceptors;
        this.failOver = builder.failOver;
        this.postFailOver = builder.postFailOver;
    }

    public final com.dianping.nvnetwork.cache.CacheType defaultCacheType;
    public final int samplingRate;
    public final String cacheKey;
    public final java.util.List<String> colorTags;
    public final int disabledInterceptors;

    public com.dianping.nvnetwork.cache.CacheType defaultCacheType() {
        return defaultCacheType;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public InputStream input() {
        return input;
    }

    public Object tag() {
        return tag;
    }

    public int timeout() {
        return timeout;
    }

    public String reqId() {
        return reqId;
    }

    /** Adds the given headers to this request's map. */
    public void addHeaders(HashMap<String, String> more) {
        if (headers != null && more != null) {
            headers.putAll(more);
        }
    }

    /** Adds one header to this request's map. */
    public void addHeaders(String name, String value) {
        headers.put(name, value);
    }

    private final HashMap<String, Object> perfExtraMap = new HashMap<>();
    private long waitStartTime;
    private long waitEndTime;
    private int zip = -1;
    private boolean onlyQuic;
    private boolean onlyTcp;
    private boolean failOver;
    private boolean postFailOver;
    private boolean refused;
    public String ipUrl;
    public String catCommand;
    public int priority;
    public boolean sync;
    public boolean forceHttpTunnel;

    public boolean isSync() {
        return sync;
    }

    public String catCommand() {
        return catCommand;
    }

    /** Extra fields a caller attaches to this request's report; none here. */
    public java.util.Map<String, String> getCatExtendMap() {
        return null;
    }

    /** Share of this request's reports that are kept, in percent. */
    public int samplingRate() {
        return samplingRate;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public boolean forceHttpTunnel() {
        return forceHttpTunnel;
    }

    public HashMap<String, Object> getPerfExtraMap() {
        return perfExtraMap;
    }

    public long getWaitStartTime() {
        return waitStartTime;
    }

    public long getWaitEndTime() {
        return waitEndTime;
    }

    public void _internalSetWaitStartTime(long time) {
        waitStartTime = time;
    }

    public void _internalSetWaitEndTime(long time) {
        waitEndTime = time;
    }

    public void _internalUpdateUrl(String url) {
        this.url = url;
    }

    public void _internalUpdateZip(int zip) {
        this.zip = zip;
    }

    public boolean isZipSet() {
        return zip >= 0;
    }

    public boolean isOnlyQuic() {
        return onlyQuic;
    }

    public void setIsOnlyQuic(boolean value) {
        onlyQuic = value;
    }

    public void setIsOnlyTcp(boolean value) {
        onlyTcp = value;
    }

    public void setIsFailOver(boolean value) {
        failOver = value;
    }

    public void setIsPostFailOver(boolean value) {
        postFailOver = value;
    }

    public void setIsRefused(boolean value) {
        refused = value;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        String url;
        String method = "GET";
        HashMap<String, String> headers = new HashMap<>();
        InputStream input;
        Object tag;
        int timeout;
        String reqId;

        public Builder() {
        }

        Builder(Request request) {
            this.url = request.url;
            this.method = request.method;
            this.headers = request.headers == null ? new HashMap<>() : new HashMap<>(request.headers);
            this.input = request.input;
            this.tag = request.tag;
            this.timeout = request.timeout;
            this.reqId = request.reqId;
            this.ipUrl = request.ipUrl;
            this.catCommand = request.catCommand;
            this.defaultCacheType = request.defaultCacheType;
            this.samplingRate = request.samplingRate;
            this.failOver = request.failOver;
            this.postFailOver = request.postFailOver;
            this.cacheKey = request.cacheKey;
            this.colorTags = new java.util.ArrayList<>(request.colorTags);
            this.disabledInterceptors = request.disabledInterceptors;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder headers(java.util.Map<String, String> headers) {
            this.headers = headers == null ? new HashMap<>()
                    : headers instanceof HashMap ? (HashMap<String, String>) headers : new HashMap<>(headers);
            return this;
        }

        public Builder addHeaders(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder input(InputStream input) {
            this.input = input;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        String ipUrl;
        String catCommand;
        boolean disableStatistics;

        public Builder ipUrl(String ipUrl) {
            this.ipUrl = ipUrl;
            return this;
        }

        public Builder catCommand(String catCommand) {
            this.catCommand = catCommand;
            return this;
        }

        public Builder disableStatistics(boolean disable) {
            this.disableStatistics = disable;
            return this;
        }

        com.dianping.nvnetwork.cache.CacheType defaultCacheType = com.dianping.nvnetwork.cache.CacheType.DISABLED;
        int samplingRate = 100;
        boolean failOver;
        boolean postFailOver;
        String cacheKey;
        java.util.List<String> colorTags = new java.util.ArrayList<>();
        int disabledInterceptors;
        javax.net.ssl.HostnameVerifier hostnameVerifier;
        javax.net.ssl.SSLSocketFactory sslSocketFactory;

        public Builder defaultCacheType(com.dianping.nvnetwork.cache.CacheType type) {
            this.defaultCacheType = type;
            return this;
        }

        public Builder samplingRate(int rate) {
            this.samplingRate = rate;
            return this;
        }

        public Builder isFailOver(boolean failOver) {
            this.failOver = failOver;
            return this;
        }

        public Builder isPostFailOver(boolean postFailOver) {
            this.postFailOver = postFailOver;
            return this;
        }

        public Builder hostnameVerifier(javax.net.ssl.HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        public Builder sslSocketFactory(javax.net.ssl.SSLSocketFactory factory) {
            this.sslSocketFactory = factory;
            return this;
        }

        public Builder cacheKey(String key) {
            this.cacheKey = key;
            return this;
        }

        public Builder colorTag(String tag) {
            this.colorTags.add(tag);
            return this;
        }

        public Builder disableInterceptors(int flags) {
            this.disabledInterceptors = flags;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
