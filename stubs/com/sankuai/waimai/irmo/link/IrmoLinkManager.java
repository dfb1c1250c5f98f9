// Stands in for the effects SDK's registry of linked views: views registered under one link id receive that link's events.
package com.sankuai.waimai.irmo.link;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IrmoLinkManager {
    public static final IrmoLinkManager instance = new IrmoLinkManager();

    private final Map<String, List<AbsIrmoLinkView>> views = new ConcurrentHashMap<>();

    public void register(String linkId, AbsIrmoLinkView view) {
        if (linkId == null || view == null) {
            return;
        }
        List<AbsIrmoLinkView> list = views.computeIfAbsent(linkId, key -> new CopyOnWriteArrayList<>());
        if (!list.contains(view)) {
            list.add(view);
        }
    }

    public void unregister(String linkId, AbsIrmoLinkView view) {
        if (linkId == null) {
            return;
        }
        List<AbsIrmoLinkView> list = views.get(linkId);
        if (list != null) {
            list.remove(view);
            if (list.isEmpty()) {
                views.remove(linkId);
            }
        }
    }

    /** Sends an event to every view registered under the link id. */
    public void dispatch(String linkId, String eventName, Map<String, Object> data) {
        List<AbsIrmoLinkView> list = linkId == null ? null : views.get(linkId);
        if (list != null) {
            for (AbsIrmoLinkView view : list) {
                view.onLinkEvent(eventName, data);
            }
        }
    }
}
