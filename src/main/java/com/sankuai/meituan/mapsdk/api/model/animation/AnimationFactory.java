/*
 * Turns an animation description into the matching platform Animator, chosen by its type. The
 * target and the description are cast to what each animator needs: a marker for set, translate and
 * alpha, a polyline for emerge, and a pictorial for frame.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;

import com.sankuai.meituan.mapsdk.core.interfaces.IMarkerExt;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPictorial;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.EmergeAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.FrameAnimation;

/**
 * 动画工厂类 根据动画类型创建不同的动画
 */
public class AnimationFactory {

    /**
     * A target or description of the wrong kind for its type fails with ClassCastException. Any
     * type not listed returns null, so callers have to check the result before starting it.
     */
    public static Animator create(final Object target, final Animation animation) {
        switch (animation.animationType) {
            case SET:
                return new AnimatorSet((IMarkerExt) target, animation);
            case EMERGE:
                return new EmergeAnimator((IPolyline) target, (EmergeAnimation) animation);
            case FRAME:
                return new FrameAnimator((IPictorial) target, (FrameAnimation) animation);
            case TRANSLATE:
                return new TranslateAnimator((IMarkerExt) target, animation);
            case ALPHA:
                return new AlphaAnimator((IMarkerExt) target, animation);
            default:
                return null;
        }
    }
}
