// Stands in for Recce's watcher of a text input's selection.
package com.meituan.android.recce.views.input;

public interface SelectionWatcher {
    void onSelectionChanged(int start, int end);
}
