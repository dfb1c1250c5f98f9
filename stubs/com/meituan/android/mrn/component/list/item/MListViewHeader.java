// Stand-in for MRN list's header view: a frame spanning the list's row.
package com.meituan.android.mrn.component.list.item;

import android.content.Context;
import android.widget.FrameLayout;

public class MListViewHeader extends FrameLayout implements HeaderOrFooter {
    public MListViewHeader(Context context) {
        super(context);
    }
}
