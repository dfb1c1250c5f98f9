/*
 * Installs TouchDelegateListener wrappers on the views of a subtree. collectViews flattens the
 * tree into a list that can repeat views, and addToWatch removes the repeats. For each remaining
 * view, addToWatch asks bridge command 13 for a result whose first element is the view's current
 * touch listener. It then wraps that listener and hands the view and wrapper to command 14 to
 * install.
 */
package com.meituan.android.common.mtguard.wtscore.plugin.detection.uiautomator;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meituan.android.common.mtguard.ShellBridge;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class TouchWatcher {
    /**
     * Each child is added once directly and again through the recursive call when it is a leaf or
     * an empty group. A root group with one leaf A therefore yields [A, A], and a root group that
     * has children is not itself in the list.
     */
    public static List<View> collectViews(View view) {
        ArrayList views = new ArrayList();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup.getChildCount() == 0) {
                views.add(view);
            }
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                views.add(childAt);
                views.addAll(collectViews(childAt));
            }
        } else {
            views.add(view);
        }
        return views;
    }

    public static void addToWatch(@NonNull final View view) {
        MTGuardLog.setLogan("addToWatch: true");
        List<View> collectViews = collectViews(view);
        // The HashSet drops repeated views, and the list then follows the set's iteration order
        // rather than tree order.
        HashSet hashSet = new HashSet(collectViews);
        collectViews.clear();
        collectViews.addAll(hashSet);
        for (View watchedView : collectViews) {
            Object[] result = ShellBridge.main3(13, new Object[]{watchedView});
            // A null result skips the view, so it gets no wrapper.
            if (result != null) {
                TouchDelegateListener touchDelegateListener = new TouchDelegateListener();
                View.OnTouchListener onTouchListener = (View.OnTouchListener) result[0];
                if (onTouchListener != null) {
                    touchDelegateListener.delegate = onTouchListener;
                }
                ShellBridge.main3(14, new Object[]{watchedView, touchDelegateListener});
            }
        }
    }
}
