package com.sankuai.eh.plugins.skeleton.view;

import android.text.TextUtils;

/**
 * Hands a text to its SKTText on the view's thread.
 */
public class SKTText$1 {
    public final SKTText this$0;

    public SKTText$1(SKTText text) {
        this.this$0 = text;
    }

    public void onText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this$0.textView.post(new SKTTextUpdater(this, text));
        }
    }
}
