package com.sankuai.eh.plugins.spa;

import android.view.animation.Animation;

/**
 * All three callbacks are empty, so every animation event is ignored.
 */
class ThemeUtils$1 implements Animation.AnimationListener {
    public void onAnimationStart(final Animation animation) {
    }
    
    public void onAnimationEnd(final Animation animation) {
    }
    
    public void onAnimationRepeat(final Animation animation) {
    }
}
