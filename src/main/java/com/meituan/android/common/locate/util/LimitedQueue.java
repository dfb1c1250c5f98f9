/*
 * Linked list that keeps at most maxSize elements, dropping the oldest from the head whenever add
 * or addAll pushes it over the limit.
 */
package com.meituan.android.common.locate.util;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.LinkedList;

public class LimitedQueue<E> extends LinkedList<E> {

    public final int maxSize;

    public LimitedQueue(int limit) {
        this.maxSize = limit;
    }

    @Override
    public final boolean add(E o) {
        if (o == null){
            return false;
        }
        super.add(o);
        // Example with maxSize 3 holding a, b, c: adding d leaves b, c, d.
        while (size() > maxSize) {
            super.remove();
        }
        return true;
    }

    @Override
    public final boolean addAll(@NonNull Collection<? extends E> c) {
        if (!c.isEmpty()) {
           super.addAll(c);
        }
        while (size() > maxSize) {
            super.remove();
        }
        return true;
    }
}
