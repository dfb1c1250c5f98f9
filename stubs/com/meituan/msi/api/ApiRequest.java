// Stand-in for MSI's API request: name, scope and callback id from the caller's JSON, plus the portal it came through.
package com.meituan.msi.api;

import android.app.Activity;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.bean.StringRequestData;
import com.meituan.msi.util.ParamChekUtil;

public class ApiRequest<T> implements Comparable<ApiRequest<?>> {
    public static class Metrics {
        public long bizStartTimeElapsed;
        public long bizStartTimeStamp;
        public long nativeMethodStartTime;
    }

    public String name;
    private String scope;
    private String callbackId;
    private String source;
    private String referrer;
    private String traceId;
    /** The caller's trace record (sampling rate, front-end stage times); null when none was sent. */
    private com.google.gson.JsonObject trace;

    public transient ParamChekUtil.ParseResult<T> bodyData;
    public transient Metrics metrics = new Metrics();
    private transient ApiPortal.InnerContext containerContext;
    private transient ApiCallback apiCallback;
    private transient ApiCall apiCall;
    private transient String originRequestData;
    private transient StringRequestData requestData;

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope == null ? "default" : scope;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getSource() {
        return source;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getTraceId() {
        return traceId;
    }

    public com.google.gson.JsonObject getTraceObj() {
        return trace;
    }

    public long getNativeStartTime() {
        return metrics.nativeMethodStartTime;
    }

    public ApiCallback callback() {
        return apiCallback;
    }

    public void setApiCallback(ApiCallback callback) {
        this.apiCallback = callback;
    }

    public ApiPortal.InnerContext getContainerContext() {
        return containerContext;
    }

    public void setContainerContext(ApiPortal.InnerContext context) {
        this.containerContext = context;
    }

    public Activity getActivity() {
        return containerContext == null || containerContext.activityContext == null ? null : containerContext.activityContext.getActivity();
    }

    public String getOriginRequestData() {
        return originRequestData;
    }

    public void setOriginRequestData(String data) {
        this.originRequestData = data;
    }

    public void setExtra(StringRequestData data, long bizStartTimeElapsed, long bizStartTimeStamp) {
        this.requestData = data;
        metrics.bizStartTimeElapsed = bizStartTimeElapsed;
        metrics.bizStartTimeStamp = bizStartTimeStamp;
    }

    /** Finds the API registered under this request's scope and name and binds it to its target. */
    public ApiCall attachApiCall(ApiCallManager callManager) {
        if (apiCall == null) {
            apiCall = ApiManager.createApiCall(callManager, getScope(), name);
        }
        return apiCall;
    }

    public ApiCall getApiCall() {
        return apiCall;
    }

    public ParamChekUtil.ParseResult<T> bodyData() {
        return bodyData;
    }

    public ParamChekUtil.ParseResult<T> pareBody() {
        return bodyData;
    }

    @Override
    public int compareTo(ApiRequest<?> other) {
        return Long.compare(metrics.bizStartTimeStamp, other.metrics.bizStartTimeStamp);
    }
}
