package com.sankuai.xm.network.httpurlconnection.merge;

import com.sankuai.xm.network.Request;

/**
 * Requests that report equal mergeKey values fall into one merge group and are folded into a base
 * request.
 */
public interface MergePolicy {

    /**
     * 用于判定是否同一类合并的键值
     * @return
     */
    String mergeKey();

    /**
     *合并轮询间隔时间，单位ms
     *@return
     */
    long mergeInterval();

    /**
     * 具体合并方式自行实现
     * @param likeRequest 将要被合并的请求对象
     * @param baseRequest 合并请求的基本对象
     */
    void merge(Request likeRequest, Request baseRequest);
    
}
