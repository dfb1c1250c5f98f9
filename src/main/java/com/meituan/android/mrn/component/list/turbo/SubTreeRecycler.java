/*
 * Keeps lists of TurboNode in a SparseArray keyed by int, starting empty, with a fixed maxPoolSize
 * of 100.
 */
package com.meituan.android.mrn.component.list.turbo;

import android.util.SparseArray;

import java.util.LinkedList;

public class SubTreeRecycler {
    public final SparseArray<LinkedList<TurboNode>> nodePool;
    public final int maxPoolSize;

    public SubTreeRecycler() {
        this.nodePool = new SparseArray<>();
        this.maxPoolSize = 100;
    }
}
