/*
 * Holds only a callback interface whose start and end hooks each receive the `Animation`.
 */
package com.sankuai.eh.component.service.utils;

import android.view.animation.Animation;

public class ThemeUtils {

    public interface EHAnimListener {
        void onEnd(Animation anim);
        void onStart(Animation anim);
    }
}
