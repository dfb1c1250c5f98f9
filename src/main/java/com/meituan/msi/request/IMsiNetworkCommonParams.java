package com.meituan.msi.request;

import java.util.Map;

/**
 * service方式提供给业务方注入网络请求公参 CommonParams，提供公参的读取操作。
 * 网络请求公参实现方式有很多种，为了尽可能满足用户的业务，只暴露读取接口，建议用户区分不同业务create不同的实例。
 */
public interface IMsiNetworkCommonParams {

    /**
     * 获取业务自定义网络请求Query相关的公参
     */
    public Map<String, Object> getQueryParams();

    /**
     * 获取业务自定义网络请求Header相关的公参
     */
    public Map<String, Object> getHeaderParams();

}
