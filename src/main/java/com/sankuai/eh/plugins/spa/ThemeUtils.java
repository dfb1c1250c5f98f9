/*
 * Declares a two-callback listener for animation start and end, plus an
 * Animation.AnimationListener whose three callbacks have empty bodies.
 */
package com.sankuai.eh.plugins.spa;

import android.view.animation.Animation;

public class ThemeUtils {
    public interface EHAnimListener {
        void onStart(Animation animation);
        
        void onEnd(Animation animation);
    }

    /**
     * Can be passed where a listener is required while ignoring every event.
     */
    static class NoOpAnimationListener implements Animation.AnimationListener {
        public void onAnimationStart(final Animation animation) {
        }

        public void onAnimationEnd(final Animation animation) {
        }

        public void onAnimationRepeat(final Animation animation) {
        }
    }
}
