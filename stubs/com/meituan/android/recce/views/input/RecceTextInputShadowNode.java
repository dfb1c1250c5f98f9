// Stands in for Recce's shadow node of text inputs: a layout node that keeps the callback for its spans.
package com.meituan.android.recce.views.input;

import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;
import com.meituan.android.recce.views.text.RecceTextViewManagerCallback;

public class RecceTextInputShadowNode extends RecceShadowNodeImpl {
    public final RecceTextViewManagerCallback textViewManagerCallback;

    public RecceTextInputShadowNode() {
        this(null);
    }

    public RecceTextInputShadowNode(RecceTextViewManagerCallback textViewManagerCallback) {
        this.textViewManagerCallback = textViewManagerCallback;
    }
}
