// Stands in for Recce's span of an underline, on React Native's span.
package com.meituan.android.recce.views.text;

import com.facebook.react.views.text.ReactUnderlineSpan;

public class RecceUnderlineSpan extends ReactUnderlineSpan {
    public RecceUnderlineSpan() {
        super();
    }
}
