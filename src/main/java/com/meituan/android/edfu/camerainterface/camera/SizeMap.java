/*
 * Groups sizes by their reduced aspect ratio, with each group kept in a TreeSet ordered by
 * Size.compareTo (area). `add` finds or creates the group, and `getSizes` returns one group.
 */
package com.meituan.android.edfu.camerainterface.camera;

import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Size集合
 */
public class SizeMap {

    public final HashMap<AspectRatio,SortedSet<Size>> sizesByRatio = new HashMap<>();

    /**
     * Scans existing keys with AspectRatio.matches. It returns false for a duplicate and true when
     * the size is added to an existing group or starts a new one.
     */
    public final boolean add(Size size) {
        for (AspectRatio ratio : sizesByRatio.keySet()) {
            if (ratio.matches(size)) {
                SortedSet<Size> sizeSet = sizesByRatio.get(ratio);
                if (sizeSet.contains(size)) {
                    //已存在，不添加
                    return false;
                } else {
                    sizeSet.add(size);
                    return true;
                }
            }
        }

        SortedSet<Size> sizeSet = new TreeSet<>();
        sizeSet.add(size);
        // The key comes from AspectRatio.of, so it is reduced and cached, and later matches calls
        // on it succeed for sizes of the same ratio.
        sizesByRatio.put(AspectRatio.of(size.width, size.height), sizeSet);
        return true;
    }

    /**
     * Returns null for a ratio that no added size has produced.
     */
    public final SortedSet<Size> getSizes(AspectRatio ratio) {
        return sizesByRatio.get(ratio);
    }
}
