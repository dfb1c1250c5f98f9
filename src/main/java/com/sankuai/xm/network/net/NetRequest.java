package com.sankuai.xm.network.net;

import java.util.Map;

/**
 * Plain mutable holder: every field is public and keeps its Java default until a caller sets it.
 */
public class NetRequest {

    /**
     * method of http request
     */
    public String method;

    /**
     * the url of http request
     */
    public String url;

    /**
     * headers of http request
     */
    public Map<String, String> headers;

    /**
     * 定制化属性
     */
    public boolean followRedirects;
    /**
     * 连接超时时间
     */
    public long connectTimeout;
    /**
     * 响应读取时长
     */
    public long readTimeout;
    /**
     * 超时时间
     */
    public int timeout;
}
