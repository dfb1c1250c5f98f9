package com.meituan.android.common.weaver.impl.natives;

import java.util.Comparator;
import java.util.Map;

// 按值中置位的格子数降序排列
class GridsChecker$1 implements Comparator {
    /**
     * Arguments are swapped to get descending order. Values must be Integer or the cast throws.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        return Integer.compare(Integer.bitCount((Integer) ((Map.Entry) o2).getValue()),
                Integer.bitCount((Integer) ((Map.Entry) o1).getValue()));
    }
}
