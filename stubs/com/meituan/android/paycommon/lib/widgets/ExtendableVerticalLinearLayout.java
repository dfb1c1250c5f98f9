// Stands in for the pay common vertical layout that can fold part of its rows into an extended view.
package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class ExtendableVerticalLinearLayout extends LinearLayout {
    public View extendedView;

    public ExtendableVerticalLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The view holding the folded rows; this layout itself when nothing is folded. */
    public View getExtendedView() {
        return extendedView != null ? extendedView : this;
    }
}
