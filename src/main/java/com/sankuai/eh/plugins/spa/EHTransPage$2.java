package com.sankuai.eh.plugins.spa;

import android.view.animation.Animation;

/**
 * Implements both EHAnimListener callbacks; neither one returns normally.
 */
class EHTransPage$2 implements ThemeUtils.EHAnimListener {
    public void onStart(final Animation animation) {
        throw null;
    }
    
    public void onEnd(final Animation animation) {
        throw null;
    }
}
