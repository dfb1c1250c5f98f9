/*
 * Cache service base that stores and looks up entries under the request URL plus the suffix
 * "_new", and passes all storage to the ICacheOperate held in cacheOperate, which must be set
 * before any call. exec emits one Response that the subclass's buildResponse makes from the cached
 * entry, or from null on a miss. put(Request, Response) serializes the headers to a JSON string
 * and stamps the entry with the current time.
 */
package com.dianping.babel.cache;

import com.dianping.babel.Request;
import com.dianping.babel.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

abstract public class RxBaseCacheService implements RxCacheService, ICacheOperate {

  public ICacheOperate cacheOperate;

  @Override
  public final Observable<Response> exec(final Request request) {
    return Observable.create(new Observable.OnSubscribe<Cache>() {
      @Override
      public void call(Subscriber<? super Cache> o) {
        // The lookup runs on each subscription, on the subscribing thread; its key must match the
        // one that put(Request, Response) builds.
        o.onNext(get(request.url() + "_new"));
        o.onCompleted();
      }
    }).map(new Func1<Cache, Response>() {
      @Override
      public Response call(Cache cache) {
        Response response = buildResponse(request, cache);
        // A miss has nothing to delete, so removal runs only when an entry existed but
        // buildResponse marked it as not valid.
        if (cache != null && !response.valid) {
          remove(request);
        }
        return response;
      }
    });
  }

  /**
   * 构造返回类
   *
   * @param request  请求数据
   * @param response 缓存数据
   */
  public abstract Response buildResponse(Request request, Cache response);

  @Override
  public final void clear() {
    cacheOperate.clear();
  }

  @Override
  public final Cache get(String key) {
    return cacheOperate.get(key);
  }

  @Override
  public final int put(Cache response) {
    return cacheOperate.put(response);
  }

  @Override
  public final void remove(String key) {
    cacheOperate.remove(key);
  }

  @Override
  public final boolean put(Request request, Response response) {
    if (request != null && response != null) {
      if (response.data == null) return false;
      String headers = null;
      if (response.headers != null) {
        // header 名统一转为小写后序列化
        JSONObject json = new JSONObject();
        try {
          for (Map.Entry<String, String> entry : response.headers.entrySet()) {
            // A JSONException ends the loop, but the headers added before it are still stored.
            json.put(entry.getKey().toLowerCase(), entry.getValue());
          }
        } catch (JSONException ignored) {
        }
        headers = json.toString();
      }
      // Only a committed disk write (result 1) counts as success; a store that reached memory only
      // returns false.
      return put(new Cache(request.url() + "_new", response.data, System.currentTimeMillis(),
          headers)) > 0;
    }
    return false;
  }

  @Override
  public final void remove(Request request) {
    remove(request.url() + "_new");
  }
}
