/*
 * A plain holder for one HTTP response's status, headers, message, body and length. retryCount
 * starts at -1 until a count is written.
 */
package com.sankuai.xm.network.net;

import java.util.Map;

public class NetResponse {
    /**
     * http 相应的状态码
     */
    public int statusCode;

    /**
     * http相应header
     */
    public Map<String, String> headers;

    /**
     * http响应的错误信息
     */
    public String message;

    /**
     * http响应body长度
     */
    public long contentLength;

    /**
     * 当前重试次数
     */
    public int retryCount = -1;

    /**
     * http响应body
     */
    public String body;
}
