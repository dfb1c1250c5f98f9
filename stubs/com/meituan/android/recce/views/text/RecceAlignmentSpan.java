// Stands in for Recce's paragraph alignment span: a Gravity value turned into a layout alignment, mirrored for right-to-left text.
package com.meituan.android.recce.views.text;

import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.view.Gravity;

public class RecceAlignmentSpan implements AlignmentSpan {
    private final int gravity;
    private final boolean rtl;

    public RecceAlignmentSpan(int gravity, boolean rtl) {
        this.gravity = gravity;
        this.rtl = rtl;
    }

    @Override
    public Layout.Alignment getAlignment() {
        switch (gravity) {
            case Gravity.CENTER:
            case Gravity.CENTER_HORIZONTAL:
                return Layout.Alignment.ALIGN_CENTER;
            case Gravity.END:
                return Layout.Alignment.ALIGN_OPPOSITE;
            case Gravity.LEFT:
                return rtl ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
            case Gravity.RIGHT:
                return rtl ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_OPPOSITE;
            default:
                return Layout.Alignment.ALIGN_NORMAL;
        }
    }
}
