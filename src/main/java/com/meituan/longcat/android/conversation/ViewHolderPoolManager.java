/*
 * Holds one RecycledViewPool whose capacity for each view type is set once in the constructor.
 */
package com.meituan.longcat.android.conversation;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderPoolManager {

    public static volatile ViewHolderPoolManager instance = null;

    public final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

    public ViewHolderPoolManager() {
        // Pool size per message view type
        recycledViewPool.setMaxRecycledViews(1, 5);
        // For example, type 2 may keep up to 15 idle holders and type 6 only one; types not listed
        // keep the library's default limit.
        recycledViewPool.setMaxRecycledViews(2, 15);
        recycledViewPool.setMaxRecycledViews(3, 8);
        recycledViewPool.setMaxRecycledViews(4, 5);
        recycledViewPool.setMaxRecycledViews(5, 5);
        recycledViewPool.setMaxRecycledViews(7, 5);
        recycledViewPool.setMaxRecycledViews(6, 1);
        recycledViewPool.setMaxRecycledViews(8, 10);
        recycledViewPool.setMaxRecycledViews(9, 5);
        recycledViewPool.setMaxRecycledViews(10, 5);
        recycledViewPool.setMaxRecycledViews(11, 3);
    }


}
