/*
 * Builds an HTTP request for the mapi layer. It passes the two strings, the body stream, the
 * header list and the long value to BasicHttpRequest, then records the cache type and fixed
 * defaults. When a body stream is given and none of the supplied headers is Content-Type, it
 * appends one with the mapi type. Each accessor returns its stored field, except enableYoda, which
 * is always false.
 */
package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.archive.DecodingFactory;
import com.dianping.dataservice.http.BasicHttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BaseMApiRequest<T> extends BasicHttpRequest implements MApiRequest<T> {
    public String tag;
    public CacheType cacheType;
    public DecodingFactory<T> decodingFactory;
    public boolean disableStatistics;
    public int maxRetries;

    public BaseMApiRequest(String method, String method2, InputStream inputStream, CacheType cacheType, List list, long max) {
        super(method, method2, inputStream, list, max);
        this.cacheType = cacheType;
        this.decodingFactory = null;
        this.disableStatistics = false;
        this.maxRetries = 100;
        if (inputStream != null) {
            boolean hasContentType = false;
            if (list != null) {
                // Header names are compared ignoring case, so a supplied "content-type" suppresses
                // the default. Every list element must be a NameValuePair or the cast throws; a
                // null list means the default header is added.
                for (Object pair : list) {
                    if (((NameValuePair) pair).getName().equalsIgnoreCase("Content-Type")) {
                        hasContentType = true;
                        break;
                    }
                }
            }
            // Requests with a body default to the mapi content type
            if (!hasContentType) {
                ArrayList<NameValuePair> arrayList = new ArrayList<>();
                arrayList.add(new BasicNameValuePair("Content-Type", "application/mapi"));
                addHeaders(arrayList);
            }
        }
    }

    @Override
    public final DecodingFactory<T> decoder() {
        return this.decodingFactory;
    }

    @Override
    public final CacheType defaultCacheType() {
        return this.cacheType;
    }

    @Override
    public final boolean disableStatistics() {
        return this.disableStatistics;
    }

    @Override
    public final boolean enableYoda() {
        return false;
    }
}
