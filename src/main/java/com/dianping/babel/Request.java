/*
 * Carries a URL and a cache type in public fields; the cache services key entries by the URL and
 * pick the store and freshness rule by cacheType.
 */
package com.dianping.babel;

import com.dianping.babel.cache.CacheType;

public class Request implements com.dianping.dataservice.Request {

  public String url;
  public CacheType cacheType;

  public Request(String url, CacheType cacheType) {
    this.url = url;
    this.cacheType = cacheType;
  }

  @Override
  public final String url() {
    return url;
  }
}
