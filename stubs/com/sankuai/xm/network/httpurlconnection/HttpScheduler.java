// Stands in for the IM SDK's HTTP queue: runs each request on the IO thread and hands the response to its callback.
package com.sankuai.xm.network.httpurlconnection;

import com.sankuai.xm.base.service.ServiceManager;
import com.sankuai.xm.network.Request;
import com.sankuai.xm.network.Response;
import com.sankuai.xm.network.Scheduler;

import java.util.HashMap;

public class HttpScheduler implements Scheduler {
    public static final HttpScheduler INSTANCE = new HttpScheduler();
    public static final HttpScheduler instance = INSTANCE;

    @Override
    public void postRequest(Request request) {
        ServiceManager.getScheduler().runOnIOThread(() -> executeRequest(request), request.delay);
    }

    @Override
    public void postRequest(Request request, int priority) {
        postRequest(request);
    }

    @Override
    public void executeRequest(Request request) {
        HttpCallback callback = request.callback;
        if (callback != null) {
            callback.onStart(request);
        }
        Response response;
        try {
            HttpRequest.Result result = HttpRequest.post(request.url, request.getBody(), request.headers, 15000, 15000);
            response = new Response(request.url, result.statusCode,
                    result.statusCode < 300 ? result.body : result.errorBody, new HashMap<>(), 0);
        } catch (Exception e) {
            response = new Response(request.url, -1, String.valueOf(e.getMessage()), new HashMap<>(), 1);
        }
        response.request = request;
        if (callback != null) {
            callback.onResponse(response);
        }
        if (request.multipleRequest != null) {
            request.multipleRequest.onRequestDone(request);
        }
    }
}
