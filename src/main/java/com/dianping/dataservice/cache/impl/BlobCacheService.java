/*
 * Serves HTTP requests from a SQLite-backed blob cache, either synchronously through execSync or
 * asynchronously through exec. An async call registers a Session in the sessions map. The worker
 * handler on the Daemon looper then reads the row through dbOperate, and the main-thread handler
 * removes the session, applies cache-type expiry and calls the handler's finish or failed
 * callback. abort only drops the session, so a later stage finds it missing and delivers nothing.
 * put, remove and clear write through dbOperate and keep count in step with successful inserts and
 * deletes.
 */
package com.dianping.dataservice.cache.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dianping.dataservice.FullRequestHandle;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.cache.CacheService;
import com.dianping.dataservice.cache.ICacheDBOperate;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.mapi.BaseMApiRequest;
import com.dianping.dataservice.mapi.CacheType;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.util.Daemon;
import com.dianping.util.DateUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BlobCacheService implements CacheService {
    /**
     * Number of cached rows as seen by this service: seeded from the table, incremented on a
     * successful insert, decremented on a successful remove and zeroed by clear.
     */
    public final AtomicInteger count = new AtomicInteger();
    public ICacheDBOperate dbOperate;
    /**
     * Runs on the main thread and is the final stage of exec, so every callback to the caller's
     * handler happens here.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            boolean expired = false;
            Session session = (Session) message.obj;
            // Removing rather than reading means a session is delivered at most once; if abort
            // already removed it, current is null and no callback fires.
            Session current = BlobCacheService.this.sessions.remove(session.request);
            if (current != null) {
                BasicCacheResponse response = current.response;
                HttpRequest request = current.request;
                if (request instanceof MApiRequest) {
                    MApiRequest mApiRequest = (MApiRequest) request;
                    // Expiry applies only to MApiRequests that got data and whose cache type is
                    // NORMAL, HOURLY or DAILY; any other request with data counts as fresh.
                    if (response.result() != null && (mApiRequest.defaultCacheType() == CacheType.NORMAL || mApiRequest.defaultCacheType() == CacheType.HOURLY || mApiRequest.defaultCacheType() == CacheType.DAILY)) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // A negative age means the stored time lies in the future, which every
                        // cache type below treats as expired.
                        long age = currentTimeMillis - response.cacheTime;
                        int timeOffset = DateUtils.timeOffset;
                        // start of the current day in UTC+8
                        long shifted = currentTimeMillis + 28800000L;
                        // Example: now = 100,000,000 ms gives shifted = 128,800,000, remainder
                        // 42,400,000, so todayStart = 86,400,000 − 28,800,000 = 57,600,000, which
                        // is midnight at UTC+8.
                        long todayStart = shifted - shifted % 86400000L - 28800000L;
                        switch (mApiRequest.defaultCacheType()) {
                            case NORMAL:
                                // NORMAL entries live 5 minutes (300,000 ms) and HOURLY entries
                                // one hour (3,600,000 ms).
                                if (age < 0 || age > 300000L) {
                                    expired = true;
                                }
                                break;
                            case HOURLY:
                                if (age < 0 || age > 3600000L) {
                                    expired = true;
                                }
                                break;
                            case DAILY:
                                // DAILY entries are fresh only if they were cached after today's
                                // UTC+8 midnight, regardless of how many hours ago that was.
                                if (age < 0 || response.cacheTime < todayStart) {
                                    expired = true;
                                }
                                break;
                            default:
                                throw new RuntimeException("unknown cache type " + mApiRequest.defaultCacheType());
                        }
                    }
                }
                // A cache miss (null result) and a stale entry both go to onRequestFailed, so
                // callers cannot tell them apart from the callback alone.
                if (response.result() == null || expired) {
                    current.handler.onRequestFailed(current.request, response);
                } else {
                    current.handler.onRequestFinish(current.request, response);
                }
            }
        }
    };
    /**
     * In-flight async requests keyed by the request object; at most one session per request can
     * exist at a time.
     */
    public final ConcurrentHashMap<Request, Session> sessions = new ConcurrentHashMap<>();
    /**
     * Background stage of exec: performs the blocking database read off the main thread.
     */
    public final Handler workerHandler = new Handler(Daemon.getLooper()) {
        @Override
        public final void handleMessage(Message message) {
            Session session = (Session) message.obj;
            // Looks the session up again so that an abort issued while the message was queued
            // skips the database read.
            Session current = BlobCacheService.this.sessions.get(session.request);
            if (current != null) {
                current.response = BlobCacheService.this.execSync(current.request);
                BlobCacheService.this.mainHandler.sendMessage(BlobCacheService.this.mainHandler.obtainMessage(0, current));
            }
        }
    };

    /**
     * Per-request state for one exec call; response is filled in by the worker stage before the
     * main stage reads it.
     */
    public static class Session {
        public RequestHandler<HttpRequest, HttpResponse> handler;
        public HttpRequest request;
        public BasicCacheResponse response;

        public Session(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
            this.request = request;
            this.handler = handler;
        }
    }

    /**
     * Requires a CacheDBOperateImpl, since the cast fails for any other ICacheDBOperate; the
     * starting count is the table's current row count.
     */
    public BlobCacheService(ICacheDBOperate dbOperate) {
        this.dbOperate = dbOperate;
        this.count.set(((CacheDBOperateImpl) dbOperate).count());
    }

    @Override
    public final boolean touch(Request request, long time) {
        String cacheKey = cacheKey(request);
        return this.dbOperate.touch(cacheKey, time);
    }

    @Override
    public final void remove(Request request) {
        String cacheKey = cacheKey(request);
        // Only a delete that removed a row lowers count, so removing an absent key leaves it
        // unchanged.
        if (this.dbOperate.remove(cacheKey)) {
            this.count.decrementAndGet();
        }
    }

    @Override
    public final void clear() {
        this.dbOperate.clear();
        this.count.set(0);
    }

    @Override
    public final void exec(Request request, final RequestHandler requestHandler) {
        final HttpRequest httpRequest = (HttpRequest) request;
        Session session = new Session(httpRequest, requestHandler);
        // A second exec for a request that is already in flight is dropped entirely, without
        // calling onRequestStart and without later callbacks for the second handler.
        if (this.sessions.putIfAbsent(httpRequest, session) == null) {
            if (requestHandler instanceof FullRequestHandle) {
                ((FullRequestHandle) requestHandler).onRequestStart(httpRequest);
            }
            this.workerHandler.sendMessage(this.workerHandler.obtainMessage(0, session));
        }
    }

    /**
     * A BaseMApiRequest with a non-empty tag is stored under that tag, so requests sharing a tag
     * share one cache row; otherwise the URL is the key.
     */
    public final String cacheKey(Request request) {
        if (request instanceof BaseMApiRequest) {
            String tag = ((BaseMApiRequest) request).tag;
            if (!TextUtils.isEmpty(tag)) {
                return tag;
            }
        }
        return request.url();
    }

    @Override
    public final BasicCacheResponse execSync(HttpRequest httpRequest) {
        Cache cache = this.dbOperate.get(cacheKey(httpRequest));
        // A miss yields no data, cacheTime 0 and an error object. A hit yields the stored bytes
        // and time but passes no headers, so the entry's extra field is not used.
        return cache == null ? new BasicCacheResponse(0, null, null, "error.") : new BasicCacheResponse(cache.time, cache.data, null, null);
    }

    @Override
    public final void abort(Request request, RequestHandler requestHandler, boolean mayInterrupt) {
        HttpRequest httpRequest = (HttpRequest) request;
        Session session = this.sessions.get(httpRequest);
        // Only the handler that started the session can cancel it; the two-argument remove also
        // leaves a newer session for the same request untouched.
        if (session != null && session.handler == requestHandler) {
            this.sessions.remove(httpRequest, session);
        }
    }

    /**
     * Only byte[] results are stored, always without headers; the return value tells whether a row
     * was written.
     */
    @Override
    public final boolean put(Request request, HttpResponse response, long time) {
        String cacheKey = cacheKey(request);
        Object result = response.result();
        boolean stored = false;
        if (result instanceof byte[]) {
            // A negative time means no row exists, so the entry is inserted and counted; an
            // existing row is updated in place and count is unchanged.
            if (this.dbOperate.getTime(cacheKey) < 0L) {
                stored = this.dbOperate.insert(cacheKey, (byte[]) result, time, null);
                if (stored) {
                    this.count.incrementAndGet();
                }
            } else if (this.dbOperate.update(cacheKey, (byte[]) result, time, null) > 0) {
                stored = true;
            }
        }
        return stored;
    }
}
