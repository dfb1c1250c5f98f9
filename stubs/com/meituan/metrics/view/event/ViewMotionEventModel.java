// Stand-in for the Metrics SDK's recent view touch/scroll events, kept locally for reports.
package com.meituan.metrics.view.event;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ViewMotionEventModel {
    static final ViewMotionEventModel INSTANCE = new ViewMotionEventModel();
    public final ConcurrentLinkedQueue<ViewEvent> viewEvents = new ConcurrentLinkedQueue<>();

    public static ViewMotionEventModel getInstance() {
        return INSTANCE;
    }

    /** Puts the event's page, module and view into INFO. */
    public static void putViewInfo(ViewEvent event, JSONObject info) {
        if (event == null || info == null) {
            return;
        }
        try {
            info.put("pageName", event.pageName);
            info.put("bizModule", event.bizModule);
            info.put("viewName", event.viewName);
            info.put("ts", event.timestamp);
        } catch (Exception ignored) {
        }
    }

    /** One entry per recorded scroll event. */
    public JSONArray buildAllScrollInfos() {
        JSONArray array = new JSONArray();
        for (ViewEvent event : viewEvents) {
            if (event != null && event.isScrollEvent) {
                JSONObject info = new JSONObject();
                putViewInfo(event, info);
                array.put(info);
            }
        }
        return array;
    }
}
