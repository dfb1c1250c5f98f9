/*
 * Decides whether a cached entry is still fresh for the request's cache type and turns it into a
 * Response. A NORMAL entry is fresh for up to five minutes, an HOURLY entry for up to an hour, and
 * a DAILY entry while it was written after the most recent midnight at UTC+8; a CRITICAL entry
 * counts as valid whenever it has data. A miss yields cacheHit false and an error string. A hit
 * carries the body, the headers parsed back from JSON and the valid flag that exec uses to drop
 * the entry.
 */
package com.dianping.babel.cache;

import com.dianping.babel.Request;
import com.dianping.babel.Response;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二进制缓存服务
 */
public class RxBlobCacheService extends RxBaseCacheService {

  private static final long MILLISECONDS_PER_FIVE_MIN = 300000L;
  private static final long MILLISECONDS_PER_HOUR = 3600000L;
  private static final long MILLISECONDS_PER_DAY = 86400000L;
  private static final long TIME_ZONE_OFFSET = 28800000L;

  @Override
  public final Response buildResponse(Request request, Cache cache) {

    // 计算缓存是否有效
    boolean cacheExpired = true;
    if (cache != null && cache.data != null) {

      if (request.cacheType == CacheType.NORMAL
          || request.cacheType == CacheType.HOURLY
          || request.cacheType == CacheType.DAILY) {

        long currentTimeMillis = System.currentTimeMillis();
        // A negative range means the entry's time is later than now, and every type then treats
        // the entry as expired.
        long rangeMillis = currentTimeMillis - cache.time;

        // 计算最后更新的日期（由于8小时时差存在，这里先转格式再算 ）
        long last = currentTimeMillis + TIME_ZONE_OFFSET;
        // Example: now = 93,600,000 ms; adding 8 h gives 122,400,000, and the remainder after
        // dividing by a day is 36,000,000, which leaves 86,400,000; subtracting 8 h gives
        // 57,600,000, the most recent midnight at UTC+8.
        last = last - last % MILLISECONDS_PER_DAY - TIME_ZONE_OFFSET;

        if (request.cacheType == CacheType.NORMAL) {
          if (rangeMillis >= 0 && rangeMillis <= MILLISECONDS_PER_FIVE_MIN) {
            cacheExpired = false;
          }
        } else if (request.cacheType == CacheType.HOURLY) {
          if (rangeMillis >= 0 && rangeMillis <= MILLISECONDS_PER_HOUR) {
            cacheExpired = false;
          }
        } else if (request.cacheType == CacheType.DAILY) {
          if (rangeMillis >= 0 && cache.time >= last) {
            cacheExpired = false;
          }
        } else {
          throw new RuntimeException("unknown cache type " + request.cacheType);
        }
      }
    }

    // For SERVICE or DISABLED, cacheExpired stays true, so a hit is returned with valid false and
    // exec then deletes it.
    boolean valid = !cacheExpired
        || ((request.cacheType == CacheType.CRITICAL) && cache != null && cache.data != null);

    if (cache == null || cache.data == null) {
      Response.Builder builder = new Response.Builder();
      builder.code = 0;
      builder.cacheHit = false;
      // The miss response leaves valid false and cacheTime 0.
      builder.errorInfo = "error.";
      return new Response(builder);
    } else {
      Response.Builder builder = new Response.Builder();
      builder.code = 0;
      builder.data = cache.data;
      HashMap<String, String> headers = null;
      if (cache.headers != null) {
        headers = new HashMap<>();
        try {
          JSONObject json = new JSONObject(cache.headers);
          Iterator<String> keys = json.keys();
          while (keys.hasNext()) {
            String key = keys.next();
            headers.put(key, json.getString(key));
          }
        } catch (JSONException e) {
          // Headers that are not valid JSON make exec's map step throw instead of returning a hit.
          throw new RuntimeException(e);
        }
      }
      builder.headers = headers;
      builder.cacheHit = true;
      builder.cacheTime = cache.time;
      builder.valid = valid;
      return new Response(builder);
    }
  }

}
