/*
 * HTTP response contract that also reports whether it came from cache, the cache time, a SimpleMsg
 * message and the raw bytes.
 */
package com.dianping.dataservice.mapi;

import com.dianping.dataservice.http.HttpResponse;
import com.dianping.model.SimpleMsg;

public interface MApiResponse extends HttpResponse {
    public boolean isCache();

    public long lastCacheTime();

    public SimpleMsg message();

    public byte[] rawData();
}
