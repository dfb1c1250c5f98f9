// Stand-in for the retrofit2 fork's server-sent-events source.
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

public interface EventSource {
    Request request();

    /** Opens the stream; events then reach the listener. */
    void connect();

    void cancel();

    interface Factory {
        EventSource get(Request request, EventSourceListener listener);
    }
}
