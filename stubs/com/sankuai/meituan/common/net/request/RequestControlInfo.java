// Stands in for a request listener's answer: the priority a request gets.
package com.sankuai.meituan.common.net.request;

public class RequestControlInfo {
    public final RequestPriority priority;

    public RequestControlInfo(RequestPriority priority) {
        this.priority = priority;
    }
}
