// Stands in for Recce's span of a strike-through line, on React Native's span.
package com.meituan.android.recce.views.text;

import com.facebook.react.views.text.ReactStrikethroughSpan;

public class RecceStrikethroughSpan extends ReactStrikethroughSpan {
    public RecceStrikethroughSpan() {
        super();
    }
}
