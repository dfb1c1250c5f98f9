/*
 * Routes each CacheService operation to one of three caches, which are created on first use and
 * chosen per request: two BlobCacheService instances and one DPServiceCacheService. All three are
 * built over the shared databaseHelper, under the names "c0", "c1" and "c2". The getters are
 * synchronized, so concurrent first calls still create exactly one instance of each cache.
 * httpService and databaseHelper are captured when a cache is created, so they must be set before
 * the first operation.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.dataservice.Request;
import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.Response;
import com.dianping.dataservice.cache.CacheService;
import com.dianping.dataservice.cache.impl.BlobCacheService;
import com.dianping.dataservice.cache.impl.CacheDBOperateImpl;
import com.dianping.dataservice.cache.impl.DPServiceCacheService;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.http.HttpService;
import com.dianping.dataservice.mapi.MApiRequest;

public class NormalCacheService implements CacheService {

    public HttpService httpService;

    public DPCacheDatabaseHelper databaseHelper;

    public BlobCacheService blobCache0;

    public BlobCacheService blobCache1;

    public DPServiceCacheService serviceCache;

    /**
     * A request that is not an MApiRequest, or one whose cache type ordinal is neither 4 nor 5,
     * falls through to blobCache1. For example, a plain HttpRequest always uses blobCache1, and an
     * MApiRequest with ordinal 5 uses blobCache0.
     */
    public final CacheService selectCache(Request request) {
        if (request instanceof MApiRequest) {
            // picks the cache by the ordinal of the request's default cache type
            int ordinal = ((MApiRequest) request).defaultCacheType().ordinal();
            if (ordinal == 4) {
                return getServiceCache();
            }
            if (ordinal == 5) {
                return getBlobCache0();
            }
        }
        return getBlobCache1();
    }

    @Override
    public final void abort(Request request, RequestHandler requestHandler, boolean interrupt) {
        // abort, exec and execSync cast the request to HttpRequest, so any other Request type
        // fails here with ClassCastException. put, touch and remove skip this cast.
        HttpRequest httpRequest = (HttpRequest) request;
        selectCache(httpRequest).abort(httpRequest, requestHandler, interrupt);
    }

    /**
     * Each getter creates its cache if it does not exist yet, so clear also creates any cache that
     * has not been used before clearing it.
     */
    @Override
    public final void clear() {
        getBlobCache0().clear();
        getBlobCache1().clear();
        getServiceCache().clear();
    }

    public final synchronized BlobCacheService getBlobCache0() {
        if (blobCache0 == null) {
            blobCache0 = new BlobCacheService(new CacheDBOperateImpl(databaseHelper, "c0"));
        }
        return blobCache0;
    }

    public final synchronized BlobCacheService getBlobCache1() {
        if (blobCache1 == null) {
            blobCache1 = new BlobCacheService(new CacheDBOperateImpl(databaseHelper, "c1"));
        }
        return blobCache1;
    }

    public final synchronized DPServiceCacheService getServiceCache() {
        if (serviceCache == null) {
            serviceCache = new DPServiceCacheService(httpService, new CacheDBOperateImpl(databaseHelper, "c2"));
        }
        return serviceCache;
    }

    @Override
    public final void exec(Request request, RequestHandler requestHandler) {
        HttpRequest httpRequest = (HttpRequest) request;
        selectCache(httpRequest).exec(httpRequest, requestHandler);
    }

    @Override
    public final Response execSync(Request request) {
        HttpRequest httpRequest = (HttpRequest) request;
        return (HttpResponse) selectCache(httpRequest).execSync(httpRequest);
    }

    @Override
    public final boolean put(Request request, HttpResponse httpResponse, long expires) {
        return selectCache(request).put(request, httpResponse, expires);
    }

    @Override
    public final boolean touch(Request request, long expires) {
        return selectCache(request).touch(request, expires);
    }

    @Override
    public final void remove(Request request) {
        selectCache(request).remove(request);
    }

}
