/*
 * Extends the base mapi request with public flags for gzip, signing and fail-over, a header list,
 * extra parameters and request-processing hooks; the constructor only forwards to the base class.
 * Signing defaults on and gzip off.
 */
package com.dianping.dataservice.mapi;

import com.dianping.apache.http.NameValuePair;
import com.dianping.dataservice.mapi.utils.RequestSignUtils;
import com.dianping.nvnetwork.Request;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BasicMApiRequest<T> extends BaseMApiRequest<T> {
    public Map<String, Object> extraParams;
    public boolean gzipEnabled = false;
    public boolean signEnabled = true;
    public ProcessRequestHandler signHandler = null;
    public ProcessRequestHandler processRequestHandler;
    public boolean failOver;
    public final ArrayList headerList = new ArrayList<>();
    /**
     * Signs a nvnetwork Request by passing it to RequestSignUtils with whatever signHandler holds
     * when processRequest runs, so a handler assigned after construction is still used.
     */
    public final ProcessRequestHandler signingHandler = new ProcessRequestHandler() {
        @Override
        public final Request processRequest(Request request) {
            return RequestSignUtils.signRequest(request, BasicMApiRequest.this.signHandler);
        }
    };

    public interface SiuaProvider {
        List<NameValuePair> getSiua();
    }

    public interface ProcessRequestHandler {
        Request processRequest(Request request);
    }

    public BasicMApiRequest(
            String url,
            String method,
            InputStream inputStream,
            CacheType cacheType,
            List list,
            long max) {
        super(url, method, inputStream, cacheType, list, max);
    }
}
