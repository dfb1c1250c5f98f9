/*
 * A TextView that turns any partial selection into a selection of all its text and takes focus on
 * every touch.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 复写TextView,选择文本时全选文本内容.
 */
public class CopiedTextView extends TextView {
	public boolean hasSelection = false;

	public CopiedTextView(Context context) {
		super(context);
	}

	@Override
	public final void onSelectionChanged(int start, int end) {
		super.onSelectionChanged(start, end);
		final boolean selected = start != end;

		// only want one change
		if (hasSelection == false && selected) {
			Selection.selectAll((Spannable) getText());
		}
		hasSelection = selected;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		this.requestFocus();
		return super.onTouchEvent(event);
	}
}
