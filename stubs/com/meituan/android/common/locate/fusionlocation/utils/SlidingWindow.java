// Stands in for the legacy locate SDK's fixed-size window: the newest CAPACITY values, oldest first.
package com.meituan.android.common.locate.fusionlocation.utils;

import java.util.ArrayList;

public class SlidingWindow<T> {
    private final int capacity;
    private final ArrayList<T> items = new ArrayList<>();

    public SlidingWindow(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void add(T item) {
        items.add(item);
        while (items.size() > capacity) {
            items.remove(0);
        }
    }

    public synchronized T get(int index) {
        return items.get(index);
    }

    public synchronized T removeFirst() {
        return items.remove(0);
    }

    public synchronized int size() {
        return items.size();
    }
}
