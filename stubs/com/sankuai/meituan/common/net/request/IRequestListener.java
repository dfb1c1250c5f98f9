// Stands in for the network layer's request listener contract (asked before each request, told after).
package com.sankuai.meituan.common.net.request;

public interface IRequestListener {
    RequestControlInfo willStartRequest(RequestInfo requestInfo, String networkLib);

    void onResponse(RequestInfo requestInfo, String networkLib);

    boolean isEnable();
}
