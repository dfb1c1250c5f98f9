/*
 * Contract for a scrollable child that reports its vertical offset, takes fling velocities and
 * exposes its View.
 */
package com.meituan.android.pt.mtsuggestion.nestedscroll;

import android.view.View;

public interface SuggestionNestedScrollChild {
    int getCurrentScrollY();

    boolean fling(int velocityX, int velocityY);

    View getView();
}
