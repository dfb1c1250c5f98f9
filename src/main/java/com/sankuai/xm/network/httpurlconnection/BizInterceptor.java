/*
 * Network interceptor that adds headers from a subclass's getExtraParams to each outgoing request
 * with a non-empty url, and passes responses through unchanged.
 */
package com.sankuai.xm.network.httpurlconnection;

import android.text.TextUtils;

import com.sankuai.xm.log.BaseLog;
import com.sankuai.xm.network.net.NetClient;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拦截器，为请求追加额外的header
 */
public abstract class BizInterceptor implements NetClient.NetInterceptor{

    @Override
    public final NetRequest processRequest(NetRequest request) {
        // A null request, or one with an empty url, is returned as it is.
        if(null != request && !TextUtils.isEmpty(request.url)) {
            if(!TextUtils.isEmpty(request.url) && null != request.headers) {
                Map<String, String> map = new HashMap<>(request.headers);

            }
            String p = request.method;
            if(!TextUtils.isEmpty(p)) {
                try {
                    JSONObject j =  new JSONObject(p);
                    try {
                        Map<String, Object> pa = new HashMap<>();
                        Iterator<String> keys = j.keys();
                        while(keys.hasNext()) {
                            String key = keys.next();
                            pa.put(key, j.get(key));
                        }
                    } catch (JSONException e) {
                        BaseLog.logException(e);
                    }
                } catch (Exception e) {

                }
            }
            Map<String, String> extraHeaders = null;
            // Any exception from getExtraParams is swallowed and leaves extraHeaders null, so the
            // request keeps its current headers.
            try{
                extraHeaders = getExtraParams();
            }catch (Exception e){

            }
            // With no existing headers the request takes the returned map itself, which may be
            // null. Otherwise the entries are merged, and an extra header replaces an existing
            // header with the same name.
            if(request.headers == null){
                request.headers = extraHeaders;
            }else if(extraHeaders != null){
                request.headers.putAll(extraHeaders);
            }
        }
        return request;
    }

    @Override
    public final NetResponse processResponse(NetRequest req, NetResponse resp) {
        // The response is returned unchanged.
        return resp;
    }

    /**
     * Implementations supply the extra headers. Returning null or throwing adds none.
     */
    public abstract Map getExtraParams();

    public class MockInfo {

    }
}
