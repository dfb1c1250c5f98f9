// Stands in for the IM SDK's queued HTTP request: url, method, headers, body, delay and the callback of its outcome.
package com.sankuai.xm.network;

import com.sankuai.xm.network.httpurlconnection.HttpCallback;
import com.sankuai.xm.network.httpurlconnection.merge.MergePolicy;

import java.util.HashMap;
import java.util.UUID;

public abstract class Request {
    public String url;
    public String method = "POST";
    public HashMap<String, String> headers;
    public long delay;
    public long timestamp;
    public int delayTime;
    public MergePolicy mergePolicy;
    public MultipleRequest multipleRequest;
    public HttpCallback callback;
    private final String traceId = UUID.randomUUID().toString();

    public abstract String getBody();

    public String getTraceId() {
        return traceId;
    }
}
