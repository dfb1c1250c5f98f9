/*
 * Feeds a ScrollView's own scroll steps into the bottom sheet through scrollSheet, so scrolling
 * outside nested scrolling still opens or closes the sheet.
 */
package com.meituan.android.mrn.component.bottomSheet;

import android.view.View;

class RCTBottomSheetView$3 implements View.OnScrollChangeListener {
    public final RCTBottomSheetView sheetView;
    public final View scrollingChild;

    public RCTBottomSheetView$3(RCTBottomSheetView sheetView, View scrollingChild) {
        this.sheetView = sheetView;
        this.scrollingChild = scrollingChild;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        View child = RCTBottomSheetView.getChildOf(this.sheetView);
        int dy = scrollY - oldScrollY;
        // Skipped during a nested-scroll pass, which already moves the sheet, and once the child's
        // top reaches zero (fully expanded); no consumed array is passed.
        if (!this.sheetView.nestedScrollInProgress && this.sheetView.canDrag && child != null && child.getTop() > 0) {
            this.sheetView.scrollSheet(this.scrollingChild, dy, null);
        }
    }
}
