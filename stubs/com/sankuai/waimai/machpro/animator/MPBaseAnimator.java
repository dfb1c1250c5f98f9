// Stand-in for MachPro's animator base: builds value animators from "from"/"to" property values and per-property timing ("<prop>#animation-duration"/"#animation-delay", ms); the current values are kept in currentValues.
package com.sankuai.waimai.machpro.animator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.facebook.yoga.YogaNode;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MPBaseAnimator {
    public YogaNode node;
    public View view;
    public Map<String, Object> animationConfig;
    public final Map<String, Object> currentValues = new ConcurrentHashMap<>();

    public MPBaseAnimator() {
    }

    public MPBaseAnimator(YogaNode node, View view) {
        this.node = node;
        this.view = view;
    }

    private long config(String property, String key) {
        Object value = animationConfig == null ? null : animationConfig.get(property + "#" + key);
        try {
            return value == null ? 0 : (long) Double.parseDouble(value.toString().replace("ms", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One float animator per property whose from and to values are numbers. */
    @SuppressWarnings("unchecked")
    public ArrayList<Animator> createAnimators(Map<String, Object> fromTo) {
        ArrayList<Animator> animators = new ArrayList<>();
        Map<String, Object> from = (Map<String, Object>) fromTo.get("from");
        Map<String, Object> to = (Map<String, Object>) fromTo.get("to");
        if (from == null || to == null) {
            return animators;
        }
        for (Map.Entry<String, Object> e : to.entrySet()) {
            final String property = e.getKey();
            Object start = from.get(property);
            if (!(start instanceof Number) || !(e.getValue() instanceof Number)) {
                continue;
            }
            ValueAnimator animator = ValueAnimator.ofFloat(((Number) start).floatValue(), ((Number) e.getValue()).floatValue());
            animator.setDuration(config(property, "animation-duration"));
            animator.setStartDelay(config(property, "animation-delay"));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentValues.put(property, animation.getAnimatedValue());
                }
            });
            animators.add(animator);
        }
        return animators;
    }

    public void start() {
    }

    public void cancel() {
    }
}
