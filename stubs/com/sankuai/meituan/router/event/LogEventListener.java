// Stand-in for the router SDK's listener of routing log events.
package com.sankuai.meituan.router.event;

public interface LogEventListener {
    void onEvent(LogEvent logEvent);
}
