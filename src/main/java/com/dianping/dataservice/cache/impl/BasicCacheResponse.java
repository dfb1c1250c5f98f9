/*
 * Cache-backed response that carries the stored data, the time the entry was cached and its
 * headers as a JSON string. The headers are parsed into name/value pairs only when headers() is
 * first called, and the list is then kept in headerList.
 */
package com.dianping.dataservice.cache.impl;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.impl.BasicResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicCacheResponse extends BasicResponse implements HttpResponse {
    public long cacheTime;
    /**
     * Stays null until headers() has parsed headersJson; when headersJson is null it stays null,
     * so every call takes the parse branch again.
     */
    public ArrayList<NameValuePair> headerList = null;
    public String headersJson;

    @Override
    public final int statusCode() {
        // Cache responses report no HTTP status, so this is always 0.
        return 0;
    }

    public BasicCacheResponse(long cacheTime, byte[] data, String headersJson, Object error) {
        super(data, error);
        this.cacheTime = cacheTime;
        this.headersJson = headersJson;
    }

    @Override
    public final List<NameValuePair> headers() {
        if (this.headerList == null) {
            ArrayList<NameValuePair> list;
            if (this.headersJson == null) {
                list = null;
            } else {
                list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(this.headersJson);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Each top-level JSON key becomes one pair, with its value read as a
                        // string; pair order follows the JSONObject's key iteration.
                        list.add(new BasicNameValuePair(key, jsonObject.getString(key)));
                    }
                } catch (JSONException e) {
                    // Malformed header JSON fails the call with an unchecked exception rather than
                    // returning a partial list.
                    throw new RuntimeException(e);
                }
            }
            this.headerList = list;
        }
        return this.headerList;
    }
}
