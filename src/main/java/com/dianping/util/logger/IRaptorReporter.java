package com.dianping.util.logger;

import java.util.Map;

public interface IRaptorReporter {

    /**
     * Takes the calling class, a request id, a body and an exception in one report.
     */
    void codeLog(Class clazz, String reqId, String body, Exception e);

    /**
     * 接口请求调用统计
     *
     * @param url
     * @param status
     * @param cost
     */
    void api(String url, int status, int cost);

    /**
     * 自定义上报事件
     *
     * @param event
     * @param cost
     * @param valueMap
     */
    void custom(String event, float cost, Map<String, String> valueMap);
}
