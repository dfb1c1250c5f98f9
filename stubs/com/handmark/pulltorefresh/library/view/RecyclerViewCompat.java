// Stand-in for the pull-to-refresh library's RecyclerView with keyed header views (b): a keeps the
// key order, b the header keys, c each key's view (held only; the adapter is not wrapped to show them).
package com.handmark.pulltorefresh.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecyclerViewCompat extends RecyclerView {
    public final HeaderFooterContainer b = new HeaderFooterContainer();

    public RecyclerViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static class HeaderFooterContainer {
        public final List<String> a = new ArrayList<>();
        public final Set<String> b = new HashSet<>();
        public final Map<String, View> c = new HashMap<>();
    }

    public int getFirstVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : NO_POSITION;
    }

    public int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findLastVisibleItemPosition() : NO_POSITION;
    }
}
