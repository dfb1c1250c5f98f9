/*
 * Low-level sink that DispatcherWrapper feeds with a resolved event type, API name, serialized
 * arguments and the event itself.
 */
package com.meituan.msi.dispather;

import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

public interface IEventDispatcher {

    void dispatchInner(String data, String argsObj);

    void dispatch(EventType eventType, String api, String argsObj, BroadcastEvent event);
}
