/*
 * Plain holder for one cache row: its byte data, stored time and extra string.
 */
package com.dianping.dataservice.cache.impl;

public class Cache {
    public byte[] data;
    public long time;
    public String extra;

    public Cache(byte[] data, long time, String extra) {
        this.data = data;
        this.time = time;
        this.extra = extra;
    }
}
