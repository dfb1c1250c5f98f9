/*
 * Routes each request to one of two blob cache services by its cache type: CRITICAL requests use a
 * store opened in the "c0" directory, and every other type uses a store in "c1". Each store is
 * created on first use while holding this object's lock, and the two keep separate memory and disk
 * entries. clear empties both stores.
 */
package com.dianping.babel.cache;

import android.util.Log;

import com.dianping.babel.Request;
import com.dianping.babel.Response;

import rx.Observable;

/**
 * dpnetwork模块的缓存实现
 */
public class RxDPNetworkCacheService implements RxCacheService {

  public RxBlobCacheService normalCache;
  public RxBlobCacheService criticalCache;

  public final synchronized RxBlobCacheService getNormalCache() {
    if (normalCache == null) {
      normalCache = new RxBlobCacheService();
      normalCache.cacheOperate = CacheOperateImpl.open("c1");
    }
    return normalCache;
  }

  public final synchronized RxBlobCacheService getCriticalCache() {
    if (criticalCache == null) {
      criticalCache = new RxBlobCacheService();
      criticalCache.cacheOperate = CacheOperateImpl.open("c0");
    }
    return criticalCache;
  }

  public final RxCacheService selectService(Request request) {
    // A null cacheType throws NullPointerException here, because a Java switch on a null enum
    // value throws.
    switch (request.cacheType) {
      case CRITICAL:
        return getCriticalCache();
      default:
        return getNormalCache();
    }
  }

  @Override
  public final void clear() {
    Log.i("RxDPNetworkCacheService", "dpnetwork cache clear");
    // Going through the getters creates any store not yet made, so clear opens both directories
    // even if one was never used.
    getCriticalCache().clear();
    getNormalCache().clear();
  }

  @Override
  public final Observable<Response> exec(Request request) {
    return selectService(request).exec(request);
  }

  @Override
  public final boolean put(Request request, Response response) {
    return selectService(request).put(request, response);
  }

  @Override
  public final void remove(Request request) {
    selectService(request).remove(request);
  }

}
