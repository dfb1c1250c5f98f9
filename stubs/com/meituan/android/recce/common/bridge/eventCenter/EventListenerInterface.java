// Stand-in for Recce's event-center listener interface: gets the data posted under an event name.
package com.meituan.android.recce.common.bridge.eventCenter;

public interface EventListenerInterface {
    void postEvent(String data);
}
