package com.sankuai.xm.network.http;

/**
 * 创建请求链接
 */
public interface HttpHelper {

    /**
     * 打开一个http链接
     */
    HttpConnection openConnection(String path);

}
