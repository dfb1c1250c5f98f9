/*
 * Maps an animation config to a concrete Animator for a target object. It picks the class by the
 * ordinal of the config's animation type, then casts both the target and the config to what that
 * class expects.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPictorial;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.EmergeAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.FrameAnimation;

public class MTAnimationFactory {

    /**
     * 创建动画
     *
     * @param object：    目标对象
     * @param animation： 动画配置
     * @return 动画
     */
    public static Animator create(Object object, Animation animation) {

        // 按 AnimationType 的序号区分动画类型
        switch (animation.animationType.ordinal()) {

            // 动画集合
            case 0: {
                return new MTAnimatorSet((IMarker) object, animation);
            }

            // 透明度动画
            case 1: {
                return new MTAlphaAnimator((IMarker) object, animation);
            }

            // 线的发射动画
            case 5: {
                return new MTEmergeAnimator((IPolyline) object, (EmergeAnimation) animation);
            }

            // 位移动画
            case 4: {
                return new MTTranslateAnimator((IMarker) object, animation);
            }

            // 帧动画
            case 6: {
                return new MTFrameAnimator((IPictorial) object, (FrameAnimation) animation);
            }

            // Any other ordinal yields null, so callers must check the result before starting it.
            default: {
                return null;
            }
        }
    }
}
