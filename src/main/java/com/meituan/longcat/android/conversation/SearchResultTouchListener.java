/*
 * Resizes the search result sheet's dialog window through vertical drags: an upward drag expands
 * it to expandedHeight, and a downward drag shrinks it to half of that. The drag start point and
 * the expanded flag are kept on the sheet.
 */
package com.meituan.longcat.android.conversation;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 触摸监听器，用于上拉展开、下拉收起底部弹窗
 */
public final class SearchResultTouchListener implements View.OnTouchListener {

    public final SearchResultBottomSheetDialog sheet;

    public SearchResultTouchListener(SearchResultBottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sheet.lastTouchY = motionEvent.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down position, not from the previous move, so it
                // is the total drag: down at 900 and a move to 780 gives 120 and expands.
                float dy = sheet.lastTouchY - motionEvent.getRawY();

                if (dy > 100 && !sheet.isExpanded) {
                    Dialog dialog = sheet.getDialog();
                    if (dialog != null) {
                        Window window = dialog.getWindow();
                        if (window != null) {
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            attributes.height = sheet.expandedHeight;
                            window.setAttributes(attributes);
                            // The flag keeps a long drag from resizing again on every later move
                            // event.
                            sheet.isExpanded = true;
                        }
                    }
                } else if (dy < -100 && sheet.isExpanded) {
                    Dialog dialog = sheet.getDialog();
                    if (dialog != null) {
                        Window window = dialog.getWindow();
                        if (window != null) {
                            WindowManager.LayoutParams attributes = window.getAttributes();
                            // The collapsed height is half the expanded one; for example, 1600
                            // becomes 800.
                            attributes.height = (int) (sheet.expandedHeight * 0.5);
                            window.setAttributes(attributes);
                            sheet.isExpanded = false;
                        }
                    }
                }
                return true;
            default:
                // Up and other actions are not consumed, so the view handles them itself.
                return false;
        }
    }
}
