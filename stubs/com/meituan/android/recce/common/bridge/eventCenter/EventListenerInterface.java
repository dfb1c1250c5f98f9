// Stands in for Recce's event-center listener: receives the data of a published event.
package com.meituan.android.recce.common.bridge.eventCenter;

public interface EventListenerInterface {
    void postEvent(String data);
}
