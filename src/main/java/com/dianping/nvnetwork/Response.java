/*
 * Carries the outcome of one network call: result and raw bytes, status and business codes,
 * headers, cache flags, error, and which source and tunnel delivered it. A Response is built from
 * a Builder whose public fields the constructor copies, and newBuilder turns a response back into
 * a builder so a changed copy can be made. Connection id, full-link timing, waterfall info and
 * time interval sit outside the builder and are set afterwards through setters.
 */
package com.dianping.nvnetwork;

import android.text.TextUtils;

import dianping.com.nvlinker.stub.IResponse;
import dianping.com.nvlinker.stub.IResponseBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The class uses two separate code spaces: SOURCE_ values belong in source and are named by
 * from(), and TUNNEL_ values belong in tunnel and are named by tunnel(). SOURCE_UTN and
 * TUNNEL_HTTP both equal 3, so a bare number does not tell which field it is for.
 */
public class Response implements IResponse {

    /**
     * 数据来源http
     */
    public static final int SOURCE_HTTP = 0;
    /**
     * 数据来源tunnel
     */
    public static final int SOURCE_TUNNEL = 1;
    /**
     * 请求数据tunnel类型： cip
     */
    public static final int TUNNEL_CIP = 2;
    /**
     * 请求数据tunnel类型： http shark
     */
    public static final int TUNNEL_HTTP = 3;
    /**
     * 请求数据tunnel类型： wns shark
     */
    public static final int TUNNEL_WNS = 4;
    /**
     * 请求数据tunnel类型： quic
     */
    public static final int TUNNEL_QUIC = 5;
    /**
     * utn
     */
    public static final int SOURCE_UTN = 3;

    /**
     * wns
     */
    public static final int SOURCE_WNS = 4;

    /**
     * https
     */
    public static final int SOURCE_HTTPS = 8;

    private byte[] rawData;
    private boolean isCache;
    private long lastCacheTime;
    private boolean success;
    private byte[] result;
    private Object error;
    private int statusCode;
    /**
     * Held by reference from the builder. getCookies needs it non-null, while getHeaderList checks
     * for null first and only then calls getCookies.
     */
    private HashMap<String, String> headers;
    private Object tag;
    private int businessCode;
    //数据来自http，还是tunnel的
    public int source;
    //请求数据tunnel类型
    public int tunnel = Response.TUNNEL_CIP;
    //http ip
    public String ip;

    //打分数据
    public String scoreInfo;

    private String originalUrl;
    private Map<String, String> catExtendMap;

    /**
     * Cache for getHeaderList. It stays null while the header map is null or empty, so such
     * responses recompute and return null on every call.
     */
    private List<Header> mHeaderList = null;

    /**
     * This field and the three below start as null or zero and change only through their setters.
     * newBuilder does not copy them.
     */
    private String connectionId = null;
    private NVFullLinkIntervalModel fullLinkIntervalModel;
    private String waterFullInfo = null;
    private long timeInterval;

    /**
     * Copies builder fields by reference, so edits inside the builder's headers map or byte arrays
     * are visible here. The builder's tunnel value replaces the field default.
     */
    public Response(Builder builder) {
        this.result = builder.result;
        this.statusCode = builder.statusCode;
        this.headers = builder.headers;
        this.isCache = builder.isCache;
        this.lastCacheTime = builder.lastCacheTime;
        this.rawData = builder.rawData;
        this.success = builder.success;
        this.error = builder.error;
        this.tag = builder.tag;
        this.businessCode = builder.businessCode;
        this.tunnel = builder.tunnel;
        this.source = builder.source;
        this.ip = builder.ip;
        this.scoreInfo = builder.scoreInfo;
        this.catExtendMap = builder.catExtendMap;
    }

    /**
     * Returns null when Set-Cookie is missing or empty. Otherwise it splits only on the
     * two-character sequence ';,', so 'a=1;,b=2' gives [a=1, b=2] while 'a=1; path=/' stays one
     * item. The list from Arrays.asList cannot grow or shrink.
     */
    public List<String> getCookies() {
        List<String> cookies = null;
        String strSetCookies;
        if (!TextUtils.isEmpty(strSetCookies = headers.get("Set-Cookie"))) {
            cookies = Arrays.asList(strSetCookies.split(";,"));
        }
        return cookies;
    }

    /**
     * Adds each non-Set-Cookie entry in HashMap iteration order, then one Set-Cookie Header per
     * cookie from getCookies, sizing the list for both. Example: {Content-Type=x,
     * Set-Cookie=a=1;,b=2} gives Content-Type x, Set-Cookie a=1, Set-Cookie b=2. Key matching is
     * exact-case, so 'set-cookie' is copied whole as an ordinary header.
     */
    public List<Header> getHeaderList() {
        if (mHeaderList != null) {
            return mHeaderList;
        }
        ArrayList<Header> headerList = null;
        if (headers != null && headers.size() > 0) {
            List<String> cookies = getCookies();
            headerList = new ArrayList<>(headers.size() + (cookies != null ? cookies.size() : 0));
            Iterator<Entry<String, String>> hs = headers.entrySet().iterator();
            while (hs.hasNext()) {
                Entry<String, String> h = hs.next();
                if (!"Set-Cookie".equals(h.getKey())) {
                    headerList.add(new Header(h.getKey(), h.getValue()));
                }
            }
            if (cookies != null && cookies.size() > 0) {
                for (int i = 0; i < cookies.size(); i++) {
                    headerList.add(new Header("Set-Cookie", cookies.get(i)));
                }
            }
        }
        return mHeaderList = headerList;
    }

    public int businessCode() {
        return businessCode;
    }

    @Override
    public Object error() {
        return error;
    }

    /**
     * Values outside the five SOURCE_ constants, such as 2, give '?'.
     */
    public String from() {
        switch (source) {
            //http
            case SOURCE_HTTP:
                return "http";
            //tunnel
            case SOURCE_TUNNEL:
                return "tunnel";
            //utn
            case SOURCE_UTN:
                return "utn";
            //wns
            case SOURCE_WNS:
                return "wns";
            //https
            case SOURCE_HTTPS:
                return "https";
            default:
                return "?";
        }
    }

    public Map<String, String> getCatExtendMap() {
        return catExtendMap;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public NVFullLinkIntervalModel getFullLinkIntervalModel() {
        return fullLinkIntervalModel;
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    public String getWaterFullInfo() {
        return waterFullInfo;
    }

    @Override
    public HashMap<String, String> headers() {
        return headers;
    }

    public boolean isCache() {
        return isCache;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public long lastCacheTime() {
        return lastCacheTime;
    }

    /**
     * Carries only builder-held fields; see the Builder copy constructor.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public String originalUrl() {
        return originalUrl;
    }

    public byte[] rawData() {
        return rawData;
    }

    @Override
    public byte[] result() {
        return result;
    }

    public String scoreInfo() {
        return scoreInfo;
    }

    /**
     * Stores a copy, so later edits to the caller's map are not seen here. Null is ignored and the
     * current map is kept, whereas the constructor takes the builder's map as is.
     */
    public void setCatExtendMap(Map<String, String> catExtendMap) {
        if (catExtendMap != null) {
            this.catExtendMap = new HashMap<>(catExtendMap);
        }
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setFullLinkIntervalModel(NVFullLinkIntervalModel model) {
        this.fullLinkIntervalModel = model;
    }

    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setWaterFullInfo(String waterFullInfo) {
        this.waterFullInfo = waterFullInfo;
    }

    @Override
    public int statusCode() {
        return statusCode;
    }

    public Object tag() {
        return tag;
    }

    public String tunnel() {
        switch (tunnel) {
            case TUNNEL_CIP:
                return "cip";
            case TUNNEL_HTTP:
                return "http(shark)";
            case TUNNEL_WNS:
                return "wns";
            case TUNNEL_QUIC:
                return "quic";
            default:
                return "?";
        }
    }

    /**
     * Fields are set directly before build(). An untouched builder gives source SOURCE_TUNNEL,
     * tunnel TUNNEL_CIP, zero codes, false flags and null data.
     */
    public static final class Builder implements IResponseBuilder {
        public byte[] result;
        public int statusCode;
        public HashMap<String, String> headers;
        public boolean isCache;
        public long lastCacheTime;
        public byte[] rawData;
        public boolean success;
        public Object error;
        public Object tag;
        public int businessCode;
        public int source = Response.SOURCE_TUNNEL;
        public int tunnel = Response.TUNNEL_CIP;
        public String ip;
        public String scoreInfo;
        public Map<String, String> catExtendMap;

        public Builder() {
        }

        /**
         * Shares references with the response, including its headers map, catExtendMap and byte
         * arrays. Setter-only fields such as connectionId are not taken over.
         */
        public Builder(Response response) {
            this.result = response.result;
            this.statusCode = response.statusCode;
            this.headers = response.headers;
            this.isCache = response.isCache;
            this.lastCacheTime = response.lastCacheTime;
            this.rawData = response.rawData;
            this.success = response.success;
            this.error = response.error;
            this.tag = response.tag;
            this.businessCode = response.businessCode;
            this.source = response.source;
            this.tunnel = response.tunnel;
            this.ip = response.ip;
            this.scoreInfo = response.scoreInfo;
            String originalUrl = response.originalUrl;
            this.catExtendMap = response.catExtendMap;
        }

        @Override
        public final IResponse build() {
            return new Response(this);
        }
    }
}
