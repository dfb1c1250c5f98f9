// Stands in for the mapi SDK's response: status, decoded result, headers, raw bytes, error and cache facts.
package com.dianping.dataservice.mapi.impl;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.http.impl.BasicHttpResponse;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.model.SimpleMsg;

import java.util.List;

public class BasicMApiResponse extends BasicHttpResponse implements MApiResponse {
    public final byte[] rawData;
    public final boolean isCache;
    public final long lastCacheTime;

    public BasicMApiResponse(int statusCode, Object result, List<NameValuePair> headers, byte[] rawData,
                             Object error, boolean isCache, long lastCacheTime) {
        super(statusCode, result, headers, error);
        this.rawData = rawData;
        this.isCache = isCache;
        this.lastCacheTime = lastCacheTime;
    }

    /** A response carrying the failure as its error message. */
    public static BasicMApiResponse createErrorResponse(int statusCode, Throwable e) {
        SimpleMsg msg = new SimpleMsg("error", String.valueOf(e), statusCode);
        return new BasicMApiResponse(statusCode, null, null, null, msg, false, 0L);
    }

    @Override
    public boolean isCache() {
        return isCache;
    }

    @Override
    public long lastCacheTime() {
        return lastCacheTime;
    }

    @Override
    public SimpleMsg message() {
        Object error = error();
        return error instanceof SimpleMsg ? (SimpleMsg) error : null;
    }

    @Override
    public byte[] rawData() {
        return rawData;
    }
}
