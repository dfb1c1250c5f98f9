// Stands in for Recce's watcher of a text input's content size, told after each layout.
package com.meituan.android.recce.views.input;

public interface ContentSizeWatcher {
    void onLayout();
}
