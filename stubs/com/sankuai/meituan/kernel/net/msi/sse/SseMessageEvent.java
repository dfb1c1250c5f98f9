// Stand-in for the network kernel's SseTask.onMessage event: one server-sent event.
package com.sankuai.meituan.kernel.net.msi.sse;

public class SseMessageEvent {
    public String id;
    public String event;
    public String data;
}
