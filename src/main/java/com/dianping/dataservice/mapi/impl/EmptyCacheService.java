/*
 * Stands in for the legacy CacheService when caching is done by RxCacheService. Apart from
 * clearing and removal it caches nothing: touch and put always return false, exec and abort do
 * nothing after a type cast, and execSync returns null.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.dataservice.Request;
import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.Response;
import com.dianping.dataservice.cache.CacheService;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.mapi.utils.MAPIConverter;
import com.dianping.nvnetwork.cache.RxCacheService;

/**
 * 持有RxCacheService，只把clear和remove转发给它，其他方法为空实现
 */
@Deprecated
class EmptyCacheService implements CacheService {
    /**
     * May be null; clear and remove then return without doing anything.
     */
    public final RxCacheService cacheService;

    public EmptyCacheService(RxCacheService cacheService) {
        this.cacheService = cacheService;
    }


    @Override
    public final boolean touch(Request request, long maxAgeMillis) {
        return false;
    }

    @Override
    public final void clear() {
        if (cacheService == null) {
            return;
        }
        cacheService.clear();
    }

    @Override
    public final void remove(Request request) {
        // Requests that are not MApiRequests are ignored, since MAPIConverter.toNvRequest only
        // accepts an MApiRequest.
        if (!(request instanceof MApiRequest) || cacheService == null) {
            return;
        }
        cacheService.remove(MAPIConverter.toNvRequest((MApiRequest) request, false));
    }

    @Override
    public final boolean put(Request request, HttpResponse response, long expires) {
        return false;
    }

    @Override
    public final void abort(Request request, RequestHandler handler, boolean cancelTask) {
        // The cast throws ClassCastException for a request that is not an HttpRequest, even though
        // nothing else happens.
        HttpRequest httpRequest = (HttpRequest) request;

    }

    @Override
    public final void exec(Request request, RequestHandler handler) {
        HttpRequest httpRequest = (HttpRequest) request;

    }

    @Override
    public final Response execSync(Request request) {
        HttpRequest httpRequest = (HttpRequest) request;

        return null;
    }
}
