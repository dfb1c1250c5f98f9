// Stands in for Recce's span of a text size in pixels, on React Native's span.
package com.meituan.android.recce.views.text;

import com.facebook.react.views.text.ReactAbsoluteSizeSpan;

public class RecceAbsoluteSizeSpan extends ReactAbsoluteSizeSpan {
    public RecceAbsoluteSizeSpan(int size) {
        super(size);
    }
}
