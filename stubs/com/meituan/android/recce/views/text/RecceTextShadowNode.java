// Stands in for Recce's shadow node of text: a layout node that keeps the callback for its spans.
package com.meituan.android.recce.views.text;

import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;

public class RecceTextShadowNode extends RecceShadowNodeImpl {
    public final RecceTextViewManagerCallback textViewManagerCallback;

    public RecceTextShadowNode() {
        this(null);
    }

    public RecceTextShadowNode(RecceTextViewManagerCallback textViewManagerCallback) {
        this.textViewManagerCallback = textViewManagerCallback;
    }
}
