// Stand-in for MRN's event dispatch helper: hands a view event to the context's UI manager event dispatcher.
package com.meituan.android.mrn.util;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;

public class EventDispatcherUtil {
    public static void dispatchEvent(ReactContext context, Event event) {
        UIManagerModule uiManager = context == null ? null : context.getNativeModule(UIManagerModule.class);
        if (uiManager != null) {
            uiManager.getEventDispatcher().dispatchEvent(event);
        }
    }
}
