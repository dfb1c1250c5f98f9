// Stands in for the network SDK's response cache (a blob store on disk in the SDK): keeps responses in memory, by cache key or URL.
package com.dianping.nvnetwork.cache;

import android.content.Context;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

public class RxDPNetworkCacheService implements RxCacheService {
    public final Context context;
    private final Map<String, Response> entries = new ConcurrentHashMap<>();

    public RxDPNetworkCacheService(Context context) {
        this.context = context;
    }

    private static String key(Request request) {
        return request.cacheKey != null ? request.cacheKey : request.url();
    }

    /** The cached response, or none (an empty Observable) when nothing is stored. */
    @Override
    public Observable<Response> exec(Request request) {
        Response cached = request == null || key(request) == null ? null : entries.get(key(request));
        return cached == null ? Observable.<Response>empty() : Observable.just(cached);
    }

    @Override
    public boolean put(Request request, Response response) {
        if (request == null || key(request) == null || response == null) {
            return false;
        }
        entries.put(key(request), response);
        return true;
    }

    @Override
    public void remove(Request request) {
        if (request != null && key(request) != null) {
            entries.remove(key(request));
        }
    }

    @Override
    public void clear() {
        entries.clear();
    }
}
