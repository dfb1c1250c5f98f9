/*
 * Base class for HTTP request callbacks. Subclasses receive the request when it starts and the
 * response afterwards, while public fields carry the start and end times, a request id and CAT
 * monitoring info.
 */
package com.sankuai.xm.network.httpurlconnection;

import com.sankuai.xm.monitor.cat.CATInfo;
import com.sankuai.xm.network.Request;
import com.sankuai.xm.network.Response;

/**
 * Http请求回调
 */
public abstract class HttpCallback {

    public long startTime = 0;

    public long endTime = 0;

    public String requestId = "";

    public CATInfo catInfo = new CATInfo();

    /**
     * 开始请求
     * @param request
     */
    public abstract void onStart(Request request);

    /**
     * 请求后的response
     * @param response
     */
    public abstract void onResponse(Response response);

    /**
     * 标记结束时间
     */
    public void markEndTime() {
        this.endTime = System.currentTimeMillis();
    }

}
