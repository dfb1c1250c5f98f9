/*
 * A single step in an HttpChain that produces the response and may throw.
 */
package com.sankuai.xm.network.net.http;

import com.sankuai.xm.network.net.NetResponse;

public interface HttpInterceptor {
    /**
     * 拦截器逻辑
     *
     * @param chain 处理对象
     */
    NetResponse intercept(HttpChain chain) throws Exception;
}
