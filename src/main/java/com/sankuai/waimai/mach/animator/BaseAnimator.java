/*
 * Turns animation description values into Android view settings. Transform strings like
 * "scale(1,0)", or lists of single-entry maps, are parsed into a property-to-float map, using
 * ValueParser for splitting and number conversion. Timing names become interpolators, and layout
 * params can be copied. The pivot and targetView fields must be set by the caller before
 * applyPivot runs.
 */
package com.sankuai.waimai.mach.animator;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 负责动画 property 参数解析
 */
class BaseAnimator {

    /**
     * Holds the x token then the y token, as keywords or values for
     * ValueParser.parsePercentOrNumber; null or fewer than two entries makes applyPivot do
     * nothing.
     */
    public String[] pivot;

    /**
     * Must be set and have layout params before applyPivot, which reads its width and height.
     */
    public View targetView;

    public BaseAnimator() {
    }

    /**
     * clone LayoutParams
     */
    public final FrameLayout.LayoutParams copyLayoutParams(ViewGroup.LayoutParams src) {
        FrameLayout.LayoutParams dest = new FrameLayout.LayoutParams(
                src.width, src.height);

        // Copy margins
        FrameLayout.LayoutParams srcMargin = (FrameLayout.LayoutParams) src;
        // src must really be FrameLayout.LayoutParams or the cast above throws ClassCastException;
        // only size and the four margins are carried over, not gravity.
        dest.leftMargin = srcMargin.leftMargin;
        dest.rightMargin = srcMargin.rightMargin;
        dest.topMargin = srcMargin.topMargin;
        dest.bottomMargin = srcMargin.bottomMargin;
        return dest;
    }


    /**
     * 创建时间插值器，根据定义的 执行时间
     */
    public final TimeInterpolator createInterpolator(String timingFunc) {
        // A null name throws NullPointerException from the string switch; unknown names fall back
        // to linear, and "ease" and "ease-in-out" give the same interpolator.
        switch (timingFunc) {
            case "ease":
                return new AccelerateDecelerateInterpolator();// 平滑加减速
            case "linear":
                return new LinearInterpolator();
            case "ease-in":
                return new AccelerateInterpolator();
            case "ease-out":
                return new DecelerateInterpolator();
            case "ease-in-out":
                return new AccelerateDecelerateInterpolator();
            default:
                return new LinearInterpolator();// 默认，线性
        }
    }


    /**
     * 映射transform 属性到 Android 属性
     */
    public final String[] mapTransformToProperties(String transform) {
        // Unknown names return null, which both parse paths treat as "skip this transform";
        // "scale" and "translate" expand to two keys that later receive values by position.
        switch (transform) {
            case "scale":
                return new String[]{"scaleX", "scaleY"};
            case "scaleX":
                return new String[]{"scaleX"};
            case "scaleY":
                return new String[]{"scaleY"};
            case "rotate":
                return new String[]{"rotation"};

            case "rotateX":
                return new String[]{"rotationX"};
            case "rotateY":
                return new String[]{"rotationY"};
            case "rotateZ":
                return new String[]{"rotation"};// Z 轴旋转相同
            case "translate":
                return new String[]{"translationX", "translationY"};
            case "translateX":
                return new String[]{"translationX"};
            case "translateY":
                return new String[]{"translationY"};
            case "translateZ":
                return new String[]{"translationZ"};
            default:
                return null;

        }
    }

    /**
     * 解析动画参数，支持格式: - "scale(1,0)" - "rotate(30deg)" - [{ scale: 2 }, { rotate: '20deg' }]
     *
     * @return map[属性key]属性值
     */
    public final Map<String, Float> parseAnimationValues(Object args) {
        Map<String, Float> values = new HashMap<>();

        if (args == null) {
            return values;
        }

        if (args instanceof String) {// 解析 scale(1,0) 格式
            String[] values_args = ValueParser.splitValues(args.toString());

            for (int i = 0; i < values_args.length; i++) {

                // A token without "(" makes indexOf return -1 and substring throw; for
                // "scale(1,0)" the transform is "scale" and the keys are scaleX and scaleY.
                String transform = values_args[i].substring(0, values_args[i].indexOf("("));

                String[] propertyKey = mapTransformToProperties(transform);

                if (propertyKey != null) {
                    String value = values_args[i];

                    boolean isTranslationKey = AnimatorSpec.PropertyName.isTranslationProperty(propertyKey[0]);

                    // Takes the text between the first "(" and first ")", e.g. "1,0".
                    String valuetStr = value.substring(value.indexOf("(") + 1, value.indexOf(")"));
                    float[] parseValues;

                    // A single value fills only the first key, so "scale(2)" sets scaleX and
                    // leaves scaleY out of the map.
                    if (!valuetStr.contains(",")) {
                        parseValues = new float[1];
                        parseValues[0] = ValueParser.parseDimension(valuetStr, isTranslationKey);
                    } else {
                        // Pieces are not trimmed, so "1, 0" hands " 0" to parseDimension.
                        String[] valueStr_split = valuetStr.split(",");
                        parseValues = new float[valueStr_split.length];
                        for (int j = 0; j < valueStr_split.length; j++) {
                            parseValues[j] = ValueParser.parseDimension(valueStr_split[j], isTranslationKey);
                        }
                    }

                    int key_length = propertyKey.length;

                    // Keys and values pair by position up to the shorter length, so "rotate(1,2)"
                    // keeps only rotation=1; a later token for the same key overwrites an earlier
                    // one.
                    for (int j = 0; j < key_length && j < parseValues.length; j++) {
                        values.put(propertyKey[j], parseValues[j]);
                    }

                }
            }

        } else {// 解析数组格式
            // Any non-String args is cast to a list of maps, so other types throw
            // ClassCastException.
            for (Map<?, ?> transform_value : ((ArrayList<Map<?, ?>>) args)) {

                if (transform_value.isEmpty()) {
                    continue;
                }

                // Only the first entry of each map is read, and any others are ignored.
                Map.Entry<?, ?> entry = transform_value.entrySet().iterator().next();

                String[] propertyKeys = mapTransformToProperties((String) entry.getKey());
                if (propertyKeys == null) {
                    continue;
                }
                // One value goes to every mapped key, so {scale: 2} sets both scaleX and scaleY to
                // 2, unlike the string form.
                for (String propertyKey : propertyKeys) {
                    values.put(propertyKey,
                            ValueParser.parseDimension(entry.getValue().toString(),
                                    AnimatorSpec.PropertyName.isTranslationProperty(propertyKey)));
                }
            }
        }

        return values;
    }

    /**
     * 设置位移点，根据定义的 ，0.5,0.2 形式的
     */
    public final void applyPivot() {

        // These are declared layout sizes, not measured ones, and are read before the pivot check,
        // so targetView is needed even when pivot is absent.
        int targetWidth = targetView.getLayoutParams().width;
        int targetHeight = targetView.getLayoutParams().height;

        if (pivot == null || pivot.length < 2) {
            return;
        }
        // x 点位置
        if ("left".equals(pivot[0])) {
            targetView.setPivotX(0);
        } else if ("right".equals(pivot[0])) {
            targetView.setPivotX(targetWidth);
        } else if ("center".equals(pivot[0])) {
            targetView.setPivotX(targetWidth * 0.5f);
        } else {
            // The parsed number scales the width, e.g. a result of 0.5 with width 200 gives pivotX
            // 100.
            float offsetX = ValueParser.parsePercentOrNumber(pivot[0]);
            targetView.setPivotX(targetWidth * offsetX);
        }
        // y 点位置
        if ("top".equals(pivot[1])) {
            targetView.setPivotY(0);
        } else if ("bottom".equals(pivot[1])) {
            targetView.setPivotY(targetHeight);
        } else if ("center".equals(pivot[1])) {
            targetView.setPivotY(targetHeight * 0.5f);
        } else {
            // Same as x: a result of 0.25 with height 80 gives pivotY 20.
            float offsetY = ValueParser.parsePercentOrNumber(pivot[1]);
            targetView.setPivotY(targetHeight * offsetY);
        }
    }
}
