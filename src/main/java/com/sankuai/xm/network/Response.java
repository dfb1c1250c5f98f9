/*
 * Holds one request's result: url, code, body, headers and status flag set by the constructor,
 * plus a request reference assigned afterwards.
 */
package com.sankuai.xm.network;

import java.util.Map;

/**
 * 请求结果
 */
public class Response {
    /**
     * 请求的url
     */
    public String url;
    /**
     * 返回Code
     */
    public int code;
    /**
     * 返回内容
     */
    public String body;
    /**
     * 返回的header
     */
    public Map<String, String> headers;


    /**
     * 状态类型
     */
    public int statusFlag;

    /**
     * 请求对象
     */
    public Request request;

    public Response(String url, int code, String body, Map<String, String> headers, int statusFlag) {
        this.url = url;
        this.code = code;
        this.body = body;
        this.headers = headers;
        this.statusFlag = statusFlag;
    }


    @Override
    public final String toString() {
        // The trace id part is empty while request is null, so toString works before the request
        // is attached.
        return "url=" + url + ",mtraceid=" + (request == null ? "" : request.getTraceId()) + ",code=" + code + ",response=" + body;
    }
}
