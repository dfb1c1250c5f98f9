/*
 * Records a view's current values for the properties named in a transition declaration, then
 * animates each changed property from its recorded value to its new value. The constructor fills
 * transitionValues, and each applyTransition call reads start values from it and writes the new
 * end values back, so the next call starts where this one ended. Transform values are applied at
 * once during construction through a zero-duration animator. Construct it before the view's
 * properties change, and call applyTransition after they have changed.
 */
package com.sankuai.waimai.mach.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MachTransition extends BaseAnimator {
    /**
     * Keys are property names. Values are an Integer colour for background-color, a Float alpha
     * for opacity, a Map<String, Float> for transform, and a copy of the layout params for any
     * other name.
     */
    public final HashMap transitionValues;
    /**
     * Only the first transform entry seen during construction creates this animator, because of
     * the null check below.
     */
    public ObjectAnimator animator;

    public MachTransition(View targetView, Map<String, Object> map) {
        this.targetView = targetView;
        transitionValues = new HashMap();

        // The origin is split on spaces, so "50% 50%" gives two tokens, which applyPivot uses.
        if (map.containsKey("transform-origin")) {
            String transformOrigin = map.get("transform-origin").toString();
            pivot = ValueParser.splitValues(transformOrigin);
        }

        // transition-property is used when present, otherwise transition; if neither key exists,
        // map.get returns null and toString throws NullPointerException.
        String propStr = map.containsKey("transition-property") ? map.get("transition-property").toString() : map.get("transition").toString();
        final String[] props = ValueParser.splitValues(propStr);
        for (String prop : props) {
            switch (prop) {
                case "background-color":
                    Drawable background = targetView.getBackground();
                    // A non-colour background records nothing, so applyTransition never animates
                    // background-color for this view.
                    if (background != null && background instanceof ColorDrawable) {
                        ColorDrawable colorDrawable = (ColorDrawable) background;
                        int color = colorDrawable.getColor();
                        transitionValues.put(prop, color);
                    }
                    break;

                case "opacity":
                    transitionValues.put(prop, targetView.getAlpha());
                    break;

                case "transform":
                    Map<String, Float> transformMap = parseAnimationValues(map.get(prop));
                    transitionValues.put("transform", transformMap);

                    if (animator == null) {
                        List<PropertyValuesHolder> holders = new ArrayList<>();
                        for (Map.Entry<String, Float> item : transformMap.entrySet()) {
                            // With a single value, the holder animates from the view's current
                            // property value to this value.
                            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(item.getKey(), item.getValue());
                            holders.add(holder);
                        }
                        if (holders.size() > 0) {
                            animator = new ObjectAnimator();
                            // Zero duration plus start applies the declared transform immediately,
                            // without a visible animation.
                            animator.setDuration(0);
                            animator.setAutoCancel(true);
                            animator.setValues(holders.toArray(new PropertyValuesHolder[holders.size()]));
                            animator.setTarget(targetView);

                            // 应用 transform-origin 立即执行完成
                            applyPivot();
                            animator.start();
                        }
                    }
                    break;
                default:
                    transitionValues.put(prop, copyLayoutParams(targetView.getLayoutParams()));
                    break;
            }
        }
    }

    public final View getTarget() {
        return targetView;
    }

    public final void applyTransition(View targetView, Map<String, Object> map) {
        // Calls for any view other than the one captured at construction are ignored without
        // effect.
        if (this.targetView != targetView) {
            return;
        }
        // The pivot is applied again before building animators, so scale and rotation use the
        // declared origin.
        applyPivot();

        // 获取有变化的属性的过渡 Animator
        List<Animator> animators = null;
        if (transitionValues.size() != 0) {
            List<PropertyValuesHolder> holders = new ArrayList<>();
            animators = new ArrayList<>();
            Iterator<Map.Entry> iterator = transitionValues.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry item = (Map.Entry) iterator.next();
                String prop = (String) item.getKey();
                PropertyValuesHolder holder;
                switch (prop) {
                    case "background-color":
                        if (targetView.getBackground() instanceof ColorDrawable) {
                            // The start is the recorded colour and the end is the current one; for
                            // example, recorded red and now blue resets the view to red, stores
                            // blue, and animates red to blue with ArgbEvaluator so each channel
                            // interpolates separately.
                            int sBg = (int) item.getValue();
                            ColorDrawable dBg = (ColorDrawable) targetView.getBackground();
                            int end = dBg.getColor();
                            if (sBg != end) {
                                targetView.setBackgroundColor(sBg);
                                item.setValue(end);
                                holder = PropertyValuesHolder.ofInt("backgroundColor", sBg, end);
                                holder.setEvaluator(new ArgbEvaluator());
                                holders.add(holder);
                            }
                        }
                        break;
                    case "opacity":
                        float sAlpha = (float) item.getValue();
                        float endAlpha = targetView.getAlpha();
                        // Equal values add no holder, so unchanged properties do not animate.
                        if (sAlpha != endAlpha) {
                            item.setValue(endAlpha);
                            targetView.setAlpha(sAlpha);
                            holder = PropertyValuesHolder.ofFloat("alpha", sAlpha, endAlpha);
                            holders.add(holder);
                        }
                        break;

                    case "transform":
                        //获取 transform 变化值
                        List<PropertyValuesHolder> animatorHolders = new ArrayList<>();
                        Map<String, Float> startTransformMap = (Map<String, Float>) transitionValues.get(prop);
                        // The end values come from the new style map, not from the view.
                        Map<String, Float> endTransformMap = parseAnimationValues(map.get(prop));

                        for (final String item2 : startTransformMap.keySet()) {
                            // Only keys in both maps animate; for example, start {rotation:0,
                            // scaleX:1} and end {rotation:90} give one holder, rotation 0 to 90.
                            if (!endTransformMap.containsKey(item2)) {
                                continue;
                            }

                            float sValue = startTransformMap.get(item2);
                            float eValue = endTransformMap.get(item2);
                            if (sValue != eValue) {
                                PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat(item2, sValue, eValue);
                                animatorHolders.add(holder2);
                            }
                        }
                        // 记录 transform 的结束状态
                        transitionValues.put(prop, endTransformMap);
                        holders.addAll(animatorHolders);
                        break;
                    default:
                        List animatorHolders2 = new ArrayList<>();
                        // The layout-params snapshot is refreshed but produces no animator.
                        item.setValue(copyLayoutParams(targetView.getLayoutParams()));
                        animators.addAll(animatorHolders2);
                        break;
                }
                // holders is shared across all entries, so each animator added here carries every
                // holder collected so far.
                if (holders.size() > 0) {
                    Animator animator = ObjectAnimator.ofPropertyValuesHolder(targetView, holders.toArray(new PropertyValuesHolder[holders.size()]));
                    animators.add(animator);
                }
            }
        }

        // 创建 动画 并执行
        if (animators == null || animators.isEmpty()) {
            return;
        }

        // Duration, delay and interpolator set on the AnimatorSet apply to every child; missing
        // keys keep the set's defaults. For example, "0.3s" parses to 300 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        if (map.containsKey("transition-duration")) {
            long duration = ValueParser.parseDuration(map.get("transition-duration").toString());
            animatorSet.setDuration(duration);
        }
        if (map.containsKey("transition-delay")) {
            long delay = ValueParser.parseDuration(map.get("transition-delay").toString());
            animatorSet.setStartDelay(delay);
        }
        if (map.containsKey("transition-timing-function")) {
            String timeFunction = map.get("transition-timing-function").toString();
            TimeInterpolator interpolator = createInterpolator(timeFunction);
            animatorSet.setInterpolator(interpolator);
        }

        animatorSet.playTogether(animators);
        animatorSet.start();
    }
}
