/*
 * Nested-scrolling parent contract that also hands out its own View through getView.
 */
package com.meituan.android.pt.mtsuggestion.nestedscroll;

import android.view.View;

import androidx.core.view.NestedScrollingParent;

public interface SuggestionNestedScrollParent extends NestedScrollingParent {
    View getView();
}
