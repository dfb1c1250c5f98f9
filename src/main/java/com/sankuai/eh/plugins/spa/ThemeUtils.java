package com.sankuai.eh.plugins.spa;

import android.view.animation.Animation;

public class ThemeUtils {
    /**
     * Has start and end callbacks only; unlike Animation.AnimationListener, it has no repeat
     * callback.
     */
    public interface EHAnimListener {
        void onStart(Animation animation);
        
        void onEnd(Animation animation);
    }
}
