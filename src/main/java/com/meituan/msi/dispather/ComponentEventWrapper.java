/*
 * Wraps another dispatcher for components. Each event sent through it is tagged with the viewId
 * and pageId read from the component's arguments, forced to the view-event type and passed to the
 * wrapped dispatcher. The two shorter dispatchEvent overloads build a BroadcastEvent and funnel
 * into the BroadcastEvent overload, while dispatchInner passes straight through.
 */
package com.meituan.msi.dispather;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

/**
 * 给组件的分发器代理包一层, 进行特殊处理
 * 1. 对于组件, 事件统一按视图事件分发
 * 2. 给分发的事件挂上 viewId、pageId 标记，用于指定分发
 */
public class ComponentEventWrapper implements IMsiDispatcher {
    public IMsiDispatcher dispatcher;
    public String pageId, viewId;

    /**
     * When argsObj is null both ids stay null, and a missing key gives an empty string; in either
     * case no tag is added later.
     */
    public ComponentEventWrapper(IMsiDispatcher dispatcher, JsonObject argsObj) {
        this.dispatcher = dispatcher;
        if (argsObj != null) {
            pageId = argsObj.has("pageId") ? argsObj.get("pageId").getAsString() : "";
            viewId = argsObj.has("viewId") ? argsObj.get("viewId").getAsString() : "";
        }
    }

    @Override
    public final void dispatchEvent(String data, Object event) {
        dispatchEvent(null, data, event);
    }

    @Override
    public final void dispatchEvent(String scope, String data, Object event) {
        dispatchEvent(new BroadcastEvent(data, scope, event));
    }

    @Override
    public final void dispatchEvent(BroadcastEvent event) {
        if (event == null) return;
        if (!TextUtils.isEmpty(viewId)) {
            event.addUiData("viewId", viewId);
        }
        if (!TextUtils.isEmpty(pageId)) {
            event.addUiData("pageId", pageId);
        }
        // Set unconditionally, so any type already on the event is overwritten.
        event.setEventType(EventType.VIEW_EVENT);
        if (dispatcher != null) {
            dispatcher.dispatchEvent(event);
        }
    }


    @Override
    public final void dispatchInner(String data, String event) {
        if (dispatcher != null) {
            dispatcher.dispatchInner(data, event);
        }
    }
}
