// Stand-in for MRN list's footer view: a frame spanning the list's row.
package com.meituan.android.mrn.component.list.item;

import android.content.Context;
import android.widget.FrameLayout;

public class MListViewFooter extends FrameLayout implements HeaderOrFooter {
    public MListViewFooter(Context context) {
        super(context);
    }
}
