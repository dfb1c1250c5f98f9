// Stands in for the network layer's request priorities (value is what the request carries).
package com.sankuai.meituan.common.net.request;

public enum RequestPriority {
    Low(1), Medium(2), High(3), VeryHigh(4);

    public final int value;

    RequestPriority(int value) {
        this.value = value;
    }
}
