// Stand-in for the network kernel's SseTask.onError event: a status code and message.
package com.sankuai.meituan.kernel.net.msi.sse;

public class SseErrorEvent {
    public int errCode;
    public String msg;
}
