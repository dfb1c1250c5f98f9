// Stand-in for MSI's event record sent to containers.
package com.meituan.msi.bean;

import java.util.HashMap;
import java.util.Map;

public class BroadcastEvent {
    private String name;
    private String scope;
    private Object data;
    private EventType eventType = EventType.COMMON_EVENT;
    private final Map<String, Object> uiData = new HashMap<>();
    private Object innerData;

    public BroadcastEvent(String name, String scope, Object data) {
        this.name = name;
        this.scope = scope;
        this.data = data;
    }

    public BroadcastEvent(String name, Object data) {
        this(name, null, data);
    }

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public void addUiData(String key, Object value) {
        uiData.put(key, value);
    }

    public Map<String, Object> getUiData() {
        return uiData;
    }

    public void setInnerData(Object innerData) {
        this.innerData = innerData;
    }

    public Object getInnerData() {
        return innerData;
    }
}
