/*
 * Runnable that puts one string into the text view reached through parent.this$0, either setting
 * it at once and running the show animator, or starting the hide animator and handing the string
 * to a listener.
 */
package com.sankuai.eh.plugins.skeleton.view;

import android.text.TextUtils;

public final class SKTTextUpdater implements Runnable {
    public final SKTText.TextReceiver parent;
    public final String text;
    
    public SKTTextUpdater(final SKTText.TextReceiver parent, final String text) {
        this.parent = parent;
        this.text = text;
    }
    
    @Override
    public final void run() {
        SKTText.TextReceiver parent = this.parent;
        String text = this.text;
        // Shows the text directly if none is displayed yet, otherwise hides the current text first
        if (TextUtils.isEmpty(parent.this$0.textView.getText().toString())) {
            parent.this$0.textView.setText(text);
            parent.this$0.showAnimator.start();
        } else {
            parent.this$0.hideAnimator.start();
            // The new text goes along with the receiver because this branch never sets it on the
            // view itself.
            parent.this$0.hideAnimator.addListener(new SKTText.TextReceiver.SwapTextListener(parent, text));
        }
    }
}
