// Stands in for Recce's event dispatcher to the JS/Wasm engine; the engine is not part of this build, so events are kept in order and calls answer that nothing handled them.
package com.meituan.android.recce.events;

import com.meituan.android.recce.exception.RecceException;

import java.util.ArrayList;
import java.util.List;

public class RecceEventDispatcher {
    public final List<BaseRecceEvent> dispatchedEvents = new ArrayList<>();

    public synchronized void dispatchEvent(BaseRecceEvent event) {
        if (event != null) {
            dispatchedEvents.add(event);
        }
    }

    public void e(BaseRecceEvent event) {
        dispatchEvent(event);
    }

    public RecceEventResult dispatchEventWithResult(BaseRecceEvent event) {
        dispatchEvent(event);
        return new RecceEventResult(RecceException.EVENT_DISPATCH_PANIC);
    }

    public RecceEventResult executeRust(BaseRecceEvent event) {
        return dispatchEventWithResult(event);
    }

    public void executeRustAsync(BaseRecceEvent event, RecceExecuteRustCallback callback) {
        RecceEventResult result = dispatchEventWithResult(event);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public synchronized void clear() {
        dispatchedEvents.clear();
    }
}
