// Stands in for the LX statistics SDK's event entity: one event's name, level, ids and labels.
package com.meituan.android.common.statistics.entity;

import java.util.Map;

public class EventInfo {
    public EventName nm;
    public EventLevel level;
    public String val_bid;
    public String val_cid;
    public Map<String, Object> val_lab;
    /** The item's position as text; empty: none. */
    public String index;
}
