/*
 * Dispatches list JS events by name. Item events carry an item id, a sub-event name and the
 * original parameter, and sub-bundle-load and pre-render completions carry a callback id and a
 * result. The worker-created event reads no parameters, and unknown names fall through to default
 * and are ignored.
 */
package com.sankuai.waimai.machpro.list;

import com.sankuai.waimai.machpro.OnJSEventListener;
import com.sankuai.waimai.machpro.base.MachMap;

import java.util.Objects;

class MPListJSEventListener implements OnJSEventListener {

    @Override
    public final void onReceiveEvent(String eventName, MachMap param) {
        // A switch on a null String throws, so the name is checked before the switch.
        Objects.requireNonNull(eventName);
        switch (eventName) {
            case "MPListJSItemEvent":
                // When param is null the event is dropped and the case breaks.
                if (param != null) {
                    // If get yields null, String.valueOf gives the text "null", not a null
                    // reference.
                    String itemId = String.valueOf(param.get("itemId"));
                    String subEventName = String.valueOf(param.get("eventName"));
                    Object originEventParam = param.get("param");
                    throw null;
                }
                break;
            case "MPListCreateWorkerFinished":
                throw null;
            case "MPListLoadSubBundleFinished":
                if (param != null) {
                    String callbackId = String.valueOf(param.get("callbackId"));
                    Object result1 = param.get("result");
                    throw null;
                }
                break;
            case "MPListPreRenderItemFinished":
                if (param != null) {
                    String callbackId = String.valueOf(param.get("callbackId"));
                    Object result1 = param.get("result");
                    throw null;
                }
                break;
            default:
                break;
        }
    }
}
