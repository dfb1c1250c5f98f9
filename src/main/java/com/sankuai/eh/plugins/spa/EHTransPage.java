/*
 * Holds two nested EHAnimListener implementations whose start and end callbacks each execute throw
 * null, so any call to them raises a NullPointerException.
 */
package com.sankuai.eh.plugins.spa;

import android.view.animation.Animation;

public class EHTransPage {
    static class AnimListener implements ThemeUtils.EHAnimListener {
        public void onStart(final Animation animation) {
            throw null;
        }

        public void onEnd(final Animation animation) {
            throw null;
        }
    }

    static class OtherAnimListener implements ThemeUtils.EHAnimListener {
        public void onStart(final Animation animation) {
            throw null;
        }

        public void onEnd(final Animation animation) {
            throw null;
        }
    }
}
