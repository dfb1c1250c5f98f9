/*
 * Turns a Request into an Observable<Response>. exec first edits the request in place: it may
 * switch the URL to https when the host and path match a configured pattern, and it sets gzip from
 * the global config if the caller has not chosen. The request then goes to OnSubscribeWithCache
 * together with the fork service, cache service, interceptor list and cache flag, which handle the
 * call once subscribed.
 */
package com.dianping.nvnetwork;

import android.content.Context;

import com.dianping.nvnetwork.cache.RxDPNetworkCacheService;
import com.dianping.nvnetwork.fork.RxForkHttpService;
import com.dianping.nvnetwork.http.RxHttpService;
import com.dianping.nvnetwork.util.UtilTool;

import java.net.URL;
import java.util.ArrayList;

import rx.Observable;

public class RxNVNetworkService implements RxHttpService {
    public Context context;
    public final ArrayList interceptors;
    public boolean cacheEnabled;
    public RxForkHttpService forkService;
    public RxDPNetworkCacheService cacheService;

    /**
     * The interceptor list is the builder's own object, so interceptors added to the builder after
     * construction are still seen.
     */
    public RxNVNetworkService(Builder builder) {
        this.context = builder.context;
        this.interceptors = builder.interceptors;
        this.cacheEnabled = builder.cacheEnabled;
        this.forkService = RxForkHttpService.getInstance(this.context);
        this.cacheService = new RxDPNetworkCacheService(this.context);;
    }

    @Override
    public final Observable<Response> exec(Request request) {

        if (request != null) {
            NVGlobalConfig config = NVGlobalConfig.getInstance();
            String oriUrl = request.url();
            try {
                // upgrade to https when host and path match a configured pattern
                if (!oriUrl.startsWith("https")) {
                    // A malformed URL throws here, and the catch leaves oriUrl unchanged.
                    URL url = new URL(oriUrl);
                    String hostAndPath = url.getHost() + url.getPath();
                    ArrayList httpsHosts = config.httpsHostList;
                    if (httpsHosts != null && httpsHosts.size() > 0) {
                        for (String pattern : (ArrayList<String>) config.httpsHostList) {
                            if ("*".equals(pattern) || UtilTool.isMatch(hostAndPath, pattern)) {
                                oriUrl = oriUrl.replaceFirst("http", "https");
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            request._internalUpdateUrl(oriUrl);
            // zip is filled only when unset, so a value the caller chose is kept.
            if (!request.isZipSet()) {
                request._internalUpdateZip(NVGlobalConfig.getInstance().gzipEnabled ? 1 : 0);
            }
        }
        return Observable.create(new OnSubscribeWithCache(request, this.forkService, this.cacheService, this.interceptors, this.cacheEnabled));
    }

    public final static class Builder {
        public final ArrayList interceptors = new ArrayList();
        public Context context;
        public boolean cacheEnabled;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
