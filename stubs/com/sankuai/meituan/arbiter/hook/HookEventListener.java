// Stand-in for the Arbiter router SDK's listener of hook events.
package com.sankuai.meituan.arbiter.hook;

public interface HookEventListener {
    void hookEvent(String eventName, String eventMsg, boolean isSuccess);
}
