// Stand-in for yoda's touch-target lookup: the child a ViewGroup handed the current touch to (read from its first touch target by reflection).
package com.meituan.android.yoda.model.behavior.tool;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class ConsumerFinder {
    /** ViewGroup.mFirstTouchTarget and its TouchTarget.child, made accessible by the caller. */
    public static Field firstTouchTargetField;
    public static Field childField;

    public static View findTouchTarget(ViewGroup group) {
        try {
            Object target = firstTouchTargetField.get(group);
            return target == null ? null : (View) childField.get(target);
        } catch (Exception e) {
            return null;
        }
    }
}
