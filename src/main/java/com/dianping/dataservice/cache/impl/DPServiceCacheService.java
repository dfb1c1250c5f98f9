/*
 * Serves requests from a local database cache, keyed by request tag or URL, and delivers every
 * result on the main looper. exec records a Session in the sessions map, ignoring a request that
 * is already pending, and posts it to a worker handler on the Daemon looper. The worker reads the
 * stored entry. If the entry is missing, not yet expired or has no etag, the worker hands it
 * straight back. Otherwise it revalidates the entry with a conditional GET through httpService,
 * stores a 2xx reply and hands that back. The main handler removes the session before calling
 * back, so abort only has to drop the session to silence the callback.
 */
package com.dianping.dataservice.cache.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.apache.http.NameValuePair;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.FullRequestHandle;
import com.dianping.dataservice.Request;
import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.Response;
import com.dianping.dataservice.cache.CacheService;
import com.dianping.dataservice.cache.ICacheDBOperate;
import com.dianping.dataservice.http.BasicHttpRequest;
import com.dianping.dataservice.http.HttpRequest;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.http.HttpService;
import com.dianping.dataservice.http.impl.BasicHttpResponse;
import com.dianping.dataservice.impl.BasicResponse;
import com.dianping.dataservice.mapi.BaseMApiRequest;
import com.dianping.util.Daemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class DPServiceCacheService implements CacheService {
    /**
     * Tracks the number of cached rows: seeded from the database in the constructor, adjusted by
     * put, remove and clear.
     */
    public final AtomicInteger entryCount = new AtomicInteger();
    public ICacheDBOperate dbOperate;
    public HttpService httpService;
    /**
     * One pending Session per request; the key is the Request object, so equality follows that
     * type's equals.
     */
    public final ConcurrentHashMap<Request, Session> sessions;
    public final Handler workerHandler;
    public final Handler mainHandler;

    /**
     * Carries one request and its handler from exec through the worker to the main handler;
     * response is filled in just before posting to mainHandler.
     */
    public static class Session {
        public HttpRequest request;
        public BasicResponse response;
        public RequestHandler<HttpRequest, HttpResponse> handler;

        public Session(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler) {
            super();
            this.request = request;
            this.handler = handler;
        }
    }

    public DPServiceCacheService(HttpService httpService, ICacheDBOperate dbOperate) {
        super();
        this.sessions = new ConcurrentHashMap();
        // Runs on the main looper and delivers each result posted with a Session as message
        // object.
        this.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(Message m) {
                Session session = (Session) m.obj;
                // Removing rather than reading makes delivery happen at most once; a null here
                // means abort already dropped the session, so no callback is made.
                session = (Session) DPServiceCacheService.this.sessions.remove(session.request);
                if (session != null) {
                    Response response = session.response;
                    // A null result routes to onRequestFailed, which is how cache misses and
                    // network failures both surface as failures.
                    if (response.result() != null) {
                        ((RequestHandler) session.handler).onRequestFinish(session.request, response);
                    } else {
                        ((RequestHandler) session.handler).onRequestFailed(session.request, response);
                    }
                }
            }
        };

        // Runs cache lookups and revalidation off the main thread on the Daemon looper.
        this.workerHandler = new Handler(Daemon.getLooper()) {
            @Override
            public final void handleMessage(Message m) {
                // Re-reads the session by request so that an abort issued between exec and this
                // message makes the worker skip the request entirely.
                final Session session = (Session) DPServiceCacheService.this.sessions.get(((Session) m.obj).request);
                final BasicCacheResponse cacheRsp;
                if (session != null) {
                    cacheRsp = DPServiceCacheService.this.execSync(session.request);
                    ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
                    headers.add(new BasicNameValuePair("Cache-Support", "true"));
                    // The caller's own request gets this header, because addHeaders appends into
                    // its list.
                    session.request.addHeaders(headers);

                    // The entry is returned as is when it is absent, when the clock has not yet
                    // passed its stored time, or when it has no etag. For example, put at
                    // 1,000,000 ms with Cache-Policy 60 stores 1,060,000, so a lookup at 1,050,000
                    // is served without any network call.
                    if (cacheRsp.result() == null ||
                            System.currentTimeMillis() <= cacheRsp.cacheTime ||
                            TextUtils.isEmpty(getHeader(cacheRsp.headers(), "etag", ""))) {
                        session.response = cacheRsp;
                        DPServiceCacheService.this.mainHandler.sendMessage(
                                DPServiceCacheService.this.mainHandler.obtainMessage(0, session));
                    } else {
                        // Expired entry with an etag: revalidate it with a conditional request
                        JSONObject jsonHeaders = null;
                        try {
                            // headersJson holds the stored headers with lower-cased names, so the
                            // "etag" and "last-modified" lookups below match whatever case the
                            // server used.
                            jsonHeaders = new JSONObject(cacheRsp.headersJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optString yields an empty string for a header that was never stored, so
                        // If-Modified-Since can be sent empty.
                        headers.add(new BasicNameValuePair("If-None-Match", jsonHeaders.optString("etag")));
                        headers.add(new BasicNameValuePair("If-Modified-Since", jsonHeaders.optString("last-modified")));
                        session.request.addHeaders(headers);
                        DPServiceCacheService.this.httpService.exec(new BasicHttpRequest(session.request.url(), session.request.headers()),
                                new FullRequestHandle<HttpRequest, HttpResponse>() {
                            @Override
                            public void onRequestFailed(HttpRequest request, HttpResponse response) {
                                // A null result makes the main handler report failure, carrying
                                // the network error.
                                session.response = new BasicCacheResponse(0, null, null, response.error());
                                mainHandler.sendMessage(mainHandler.obtainMessage(0, session));
                            }

                            @Override
                            public void onRequestFinish(HttpRequest request, HttpResponse httpResponse) {
                                // Integer division accepts the whole 200 to 299 range; a 304 gives
                                // 3 and takes the failure path.
                                if (httpResponse.statusCode() / 100 == 2) {
                                    BasicHttpResponse rsp;
                                    // When the server reports Cache-Hit true, the body already
                                    // cached is kept, and only the status and headers come from
                                    // the new reply.
                                    if ("true".equals(getHeader(httpResponse.headers(), "Cache-Hit", "false"))) {
                                        rsp = new BasicHttpResponse(httpResponse.statusCode(), cacheRsp.result(),
                                                httpResponse.headers(), null);
                                    } else {
                                        rsp = new BasicHttpResponse(httpResponse.statusCode(), (byte[]) httpResponse.result(),
                                                httpResponse.headers(), null);
                                    }
                                    // Stores the fresh reply with a new expiry before delivery, so
                                    // the next lookup finds it fresh.
                                    DPServiceCacheService.this.put(session.request, rsp, System.currentTimeMillis());
                                    session.response = rsp;
                                    DPServiceCacheService.this.mainHandler.sendMessage(
                                            DPServiceCacheService.this.mainHandler.obtainMessage(0, session));
                                } else {
                                    onRequestFailed(request, httpResponse);
                                }
                            }

                            @Override
                            public void onRequestStart(HttpRequest request) {
                                SystemClock.elapsedRealtime();
                                Objects.requireNonNull(session);
                            }

                            @Override
                            public void onRequestProgress(HttpRequest request, int current, int total) {

                            }
                        });
                    }
                }
            }
        };
        this.dbOperate = dbOperate;
        this.httpService = httpService;
        // The cast requires dbOperate to be a CacheDBOperateImpl; any other implementation throws
        // ClassCastException here.
        this.entryCount.set(((CacheDBOperateImpl) dbOperate).count());
    }

    @Override
    public final void abort(Request request, RequestHandler handler, boolean mayInterruptIfRunning) {
        Session session = this.sessions.get(request);
        if (session != null && session.handler == handler) {
            this.sessions.remove(request, session);
        }
    }

    /**
     * Matches names case-insensitively and returns the first match; a null list or absent name
     * gives the default.
     */
    public final String getHeader(List<NameValuePair> headers, String name, String defaut) {
        if (headers != null) {
            for (NameValuePair header : headers) {
                if (name.equalsIgnoreCase(header.getName())) {
                    return header.getValue();
                }
            }
        }

        return defaut;
    }


    /**
     * Names are lower-cased, so headers differing only in case collapse and the later value wins;
     * a null list gives null rather than "{}".
     */
    public final String headersToJson(List<NameValuePair> headers) {
        if (headers == null) return null;

        JSONObject json = new JSONObject();
        try {
            for (NameValuePair header : headers) {
                json.put(header.getName().toLowerCase(), header.getValue());
            }
        } catch (JSONException e) {
        }

        return json.toString();
    }

    /**
     * A non-empty tag on a BaseMApiRequest overrides the URL, so requests sharing a tag share one
     * cache entry.
     */
    public final String getCacheKey(Request request) {
        if (request instanceof BaseMApiRequest) {
            String requestTag = ((BaseMApiRequest) request).tag;
            if (TextUtils.isEmpty(requestTag) == false) {
                return requestTag;
            }
        }

        return request.url();
    }

    @Override
    public final void exec(Request request, RequestHandler handler) {
        Session session;
        session = new Session((HttpRequest) request, (RequestHandler<HttpRequest, HttpResponse>) handler);
        // A second exec for an equal request while the first is pending is ignored: its handler
        // gets neither onRequestStart nor a result.
        if (((Session) this.sessions.putIfAbsent((HttpRequest) request, session)) == null) {
            if (handler instanceof FullRequestHandle) {
                ((FullRequestHandle) handler).onRequestStart((HttpRequest) request);
            }
            this.workerHandler.sendMessage(this.workerHandler.obtainMessage(0, session));
        }
    }

    @Override
    public final BasicCacheResponse execSync(HttpRequest request) {
        // A miss yields time 0, no data and an error, which callers read as a null result.
        Cache cache = this.dbOperate.get(this.getCacheKey(request));
        if (cache == null) {
            return new BasicCacheResponse(0, null, null, "error.");
        } else {
            return new BasicCacheResponse(cache.time, cache.data, cache.extra, null);
        }
    }

    @Override
    public final boolean put(Request request, HttpResponse response, long time) {
        String key = this.getCacheKey(request);
        boolean result = false;
        if (response.result() instanceof byte[]) {
            // A negative stored time is taken to mean no row exists, so a new row is inserted and
            // counted; otherwise the row is updated in place and entryCount is unchanged.
            if (this.dbOperate.getTime(key) < 0) {
                // Expiry is time plus Cache-Policy seconds in milliseconds; a missing header gives
                // "0", making the entry expire at once, and a non-numeric value makes Long.valueOf
                // throw NumberFormatException.
                result = this.dbOperate.insert(key,
                        (byte[]) response.result(),
                        time + Long.valueOf(this.getHeader((List) response.headers(), "Cache-Policy", "0")) * 1000,
                        this.headersToJson((List) response.headers()));
                if (result) {
                    this.entryCount.incrementAndGet();
                }
            } else {
                if (this.dbOperate.update(key,
                        (byte[]) response.result(),
                        time + Long.valueOf(this.getHeader((List) response.headers(), "Cache-Policy", "0")) * 1000,
                        this.headersToJson((List) response.headers())) > 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public final void remove(Request request) {
        String key = this.getCacheKey(request);
        // The counter only drops when the database reports a row was removed, so removing an
        // absent key leaves it intact.
        if (this.dbOperate.remove(key)) {
            this.entryCount.decrementAndGet();
        }
    }

    @Override
    public final boolean touch(Request request, long time) {
        String key = this.getCacheKey(request);
        return this.dbOperate.touch(key, time);
    }

    @Override
    public final void clear() {
        this.dbOperate.clear();
        this.entryCount.set(0);
    }
}
