/*
 * Marker animator for a group of animations described by an AnimationSet. It overrides start and
 * cancel instead of using the base class's behaviour.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.IMarkerExt;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.AnimationSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合动画 支持多种动画组合播放
 */
public class AnimatorSet extends BaseAnimator {

    private List<Animator> animators = new ArrayList<>();

    public AnimatorSet(IMarkerExt marker, Animation animation) {
        super(marker, animation);
        AnimationSet set = (AnimationSet) animation;
        throw new NullPointerException();
    }

    /**
     * The per-frame hook is left empty, so frames of this animator change nothing on the marker
     * directly.
     */
    @Override
    public final void applyAnimatedValue(ValueAnimator animation) {
    }

    @Override
    public final void start() {
        throw new NullPointerException();
    }

    @Override
    public final void cancel() {
        throw new NullPointerException();
    }
}
