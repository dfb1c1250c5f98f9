package com.sankuai.eh.plugins.skeleton.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the old text has faded out, sets the new one and fades it in.
 */
public class SKTText$1$1 extends AnimatorListenerAdapter {
    public final SKTText$1 parent;
    public final String text;

    public SKTText$1$1(SKTText$1 parent, String text) {
        this.parent = parent;
        this.text = text;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animation.removeListener(this);
        parent.this$0.textView.setText(text);
        parent.this$0.showAnimator.start();
    }
}
