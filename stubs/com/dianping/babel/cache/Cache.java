// Stands in for one cached response of the babel cache: its url, body, time stored and headers as JSON.
package com.dianping.babel.cache;

public class Cache {
    public final String url;
    public final byte[] data;
    public final long time;
    public final String headers;

    public Cache(String url, byte[] data, long time, String headers) {
        this.url = url;
        this.data = data;
        this.time = time;
        this.headers = headers;
    }
}
