// Stands in for Recce's span of a text color, on React Native's span.
package com.meituan.android.recce.views.text;

import com.facebook.react.views.text.ReactForegroundColorSpan;

public class RecceForegroundColorSpan extends ReactForegroundColorSpan {
    public RecceForegroundColorSpan(int color) {
        super(color);
    }
}
