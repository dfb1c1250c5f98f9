/*
 * Adapts a lower-level IEventDispatcher to the IMsiDispatcher calls. Events built from strings and
 * a payload get optional viewId and pageId tags. The BroadcastEvent overload then resolves the
 * event type and turns JSONObject payloads into plain Maps and Lists unless conversion is off. It
 * serializes the event to a JSON string, hands type, name, string and event to the dispatcher, and
 * logs the string. The view-specific constructor switches conversion off.
 */
package com.meituan.msi.dispather;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiManager;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.ParamChekUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 给事件分发器代理包一层, 进行特殊处理
 * 1. 将 JSONObject 类型的事件数据转换为 Map/List
 * 2. 给分发的事件挂上 viewId、pageId 标记，用于指定分发
 */
public class DispatcherWrapper implements IMsiDispatcher {

    public final IEventDispatcher eventDispatcher;
    public String pageId;
    public String viewId;
    /**
     * Only the four-argument constructor sets this to true; nothing in this class changes it
     * afterwards.
     */
    public boolean skipDataConvert = false;

    public DispatcherWrapper(IEventDispatcher eventDispatcher, ApiPortal.InnerContext innerContext) {
        this.eventDispatcher = eventDispatcher;
        this.innerContext = innerContext;
    }

    public DispatcherWrapper(IEventDispatcher eventDispatcher, ApiPortal.InnerContext innerContext, String viewId, String pageId) {
        this.eventDispatcher = eventDispatcher;
        this.innerContext = innerContext;
        this.pageId = pageId;
        this.viewId = viewId;
        this.skipDataConvert = true;
    }

    public final ApiPortal.InnerContext innerContext;

    /**
     * Copies the array into an ArrayList, converting nested objects and arrays recursively; other
     * values, including JSONObject.NULL, are kept as they are. The array must not be null.
     */
    public final List<Object> convertJsonArray(JSONArray jsonArray) {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object obj = jsonArray.opt(i);
            if (obj instanceof JSONObject) {
                list.add(convertJsonObject((JSONObject) obj));
            } else if (obj instanceof JSONArray) {
                list.add(convertJsonArray((JSONArray) obj));
            } else {
                list.add(obj);
            }
        }
        return list;
    }

    /**
     * Example: {"a":[1,{"b":2}]} becomes a map whose key a holds a List of 1 and a Map {b=2}. A
     * null object yields an empty map, and key order is lost because a HashMap is used.
     */
    public final Map<String, Object> convertJsonObject(JSONObject jsonObject) {
        HashMap<String, Object> map = new HashMap<>();
        if (jsonObject == null) return map;
        Iterator<String> keysIterator = jsonObject.keys();
        while (keysIterator.hasNext()) {
            String key = keysIterator.next();
            Object obj = jsonObject.opt(key);
            if (obj instanceof JSONObject) {
                obj = convertJsonObject((JSONObject) obj);
            } else if (obj instanceof JSONArray) {
                obj = convertJsonArray((JSONArray) obj);
            }
            map.put(key, obj);
        }
        return map;
    }

    @Override
    public final void dispatchEvent(String data, Object event) {
        dispatchEvent(null, data, event);
    }

    @Override
    public final void dispatchEvent(String scope, String data, Object event) {
        BroadcastEvent broadcastEvent = new BroadcastEvent(data, scope, event);
        // Tags are added whenever an id is non-null, so an empty string is still attached; calling
        // the BroadcastEvent overload directly adds no tags at all.
        if (viewId != null) {
            broadcastEvent.addUiData("viewId", viewId);
        }
        if (pageId != null) {
            broadcastEvent.addUiData("pageId", pageId);
        }
        dispatchEvent(broadcastEvent);
    }


    @Override
    public final void dispatchEvent(BroadcastEvent event) {
        ContainerInfo containerInfo = null;
        if (innerContext != null && innerContext.containerInfoContext != null) {
            containerInfo = innerContext.containerInfoContext.getContainerInfo();
        }
        String tenantId = null;
        if (containerInfo != null) {
            tenantId = containerInfo.tenantId;
        }
        EventType eventType = event.getEventType();
        // An explicit type on the event wins; otherwise it is looked up from scope, name and the
        // container's tenant id, which stays null when no container info exists.
        if (eventType == null) {
            eventType = ApiManager.getEventType(event.getScope(), event.getName(), tenantId);
        }
        if (eventDispatcher != null) {
            // Only a top-level JSONObject payload is converted, and the event's data is replaced
            // in place, so the caller's event object changes.
            if (!skipDataConvert && (event.getData() != null && event.getData() instanceof JSONObject)) {
                JSONObject data = (JSONObject) event.getData();
                if (data != null) {
                    event.setData(convertJsonObject(data));
                }
            }
            // Serialized after conversion, so the string reflects the Map form of the data.
            String eventResult = ParamChekUtil.toJsonString(event);
            eventDispatcher.dispatch(eventType, event.getName(), eventResult, event);
            ApiLog.e("MSIEvent " + eventResult);
        }
    }

    @Override
    public final void dispatchInner(String data, String event) {
        if (eventDispatcher != null) {
            eventDispatcher.dispatchInner(data, event);
        }
    }
}
