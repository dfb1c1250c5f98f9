/*
 * Typed event carrying a payload, an int type fixed at construction and a mutable raw map for
 * extra values.
 */
package com.sankuai.xm.base.entity;

import java.util.HashMap;

public class Event<D> {
    public final HashMap extra = new HashMap();
    public D data;
    public final int type;

    public Event(D data) {
        this.data = data;
        // The single-argument form always uses type 0.
        this.type = 0;
    }

    public Event(int type, D data) {
        this.data = data;
        this.type = type;
    }

    @Override
    public final String toString() {
        return "Event{" +
                "mData=" + data +
                ", mType=" + type +
                ", mExtra=" + extra +
                '}';
    }
}
