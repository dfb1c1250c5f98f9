// Stand-in for the location SDK's bounded list: adding past the limit drops the oldest entry.
package com.sankuai.meituan.location.core.algorithm.fusionlocation.utils;

import java.util.ArrayList;

public class SizeLimitedList<T> extends ArrayList<T> {
    private final int maxSize;

    public SizeLimitedList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(T t) {
        boolean added = super.add(t);
        while (size() > maxSize) {
            remove(0);
        }
        return added;
    }
}
