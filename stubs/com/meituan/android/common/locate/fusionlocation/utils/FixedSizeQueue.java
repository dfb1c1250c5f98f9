// Stands in for the locate SDK's fixed-size history queue: a sliding window whose oldest entry can also be dropped.
package com.meituan.android.common.locate.fusionlocation.utils;

public class FixedSizeQueue<T> extends SlidingWindow<T> {
    public FixedSizeQueue(int capacity) {
        super(capacity);
    }
}
