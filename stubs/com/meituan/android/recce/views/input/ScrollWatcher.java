// Stands in for Recce's watcher of a text input's scrolling.
package com.meituan.android.recce.views.input;

public interface ScrollWatcher {
    void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert);
}
