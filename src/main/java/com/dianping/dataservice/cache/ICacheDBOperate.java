/*
 * Contract for a keyed cache table holding byte values with a timestamp and a headers string,
 * supporting lookup, insert, update, touch, removal, counting and trimming by time.
 */
package com.dianping.dataservice.cache;

import com.dianping.dataservice.cache.impl.Cache;

public interface ICacheDBOperate {
    void clear();

    int count();

    Cache get(String key);

    long getTime(int keepCount);

    long getTime(String key);

    boolean insert(String key, byte[] value, long time, String headers);

    boolean remove(String key);

    boolean touch(String key, long time);

    int trimToTime(long time);

    int update(String key, byte[] value, long time, String headers);
}
