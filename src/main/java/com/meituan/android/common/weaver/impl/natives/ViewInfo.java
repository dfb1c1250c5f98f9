/*
 * Counts views in a hierarchy into three running totals: every view visited, those for which
 * getGlobalVisibleRect returns true, and the visible ones that are TextView or ImageView. Each
 * method does nothing while remote config has view info disabled. The totals accumulate across
 * calls until reset.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.LinkedList;

public class ViewInfo {
    public int textImageCount;
    public int visibleCount;
    public int totalCount;

    public final void countTree(@NonNull View root) {
        if (RemoteConfig.INSTANCE.isViewInfoEnabled()) {
            if (root == null) return;

            countView(root);
            if (!(root instanceof ViewGroup)) return;

            // Children are skipped when FFPUtil.isViewVisible reports false for the root.
            if (!FFPUtil.isViewVisible((ViewGroup) root, true)) {
                return;
            }

            ViewGroup rootViewGroup = (ViewGroup) root;
            countChildren(rootViewGroup);
        }
    }

    public final void countChildren(@NonNull ViewGroup root) {
        if (RemoteConfig.INSTANCE.isViewInfoEnabled()) {
            if (root == null || root.getChildCount() == 0) return;

            // Walks the tree depth-first with an explicit stack. Children are pushed last to first
            // so they pop in index order, giving pre-order counting without recursion depth
            // limits.
            LinkedList<View> stack = new LinkedList<>();
            stack.push(root);

            while (stack.size() > 0) {
                View view = stack.pop();
                // The root is skipped because countTree counts it before calling here, so a direct
                // call to countChildren leaves the root uncounted.
                if (view != root) {
                    countView(view);
                }

                // Unlike the root check in countTree, descendant groups are walked whether or not
                // they are visible, so hidden subtrees still add to totalCount but not to the
                // visible counts.
                if (!(view instanceof ViewGroup)) continue;

                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                    stack.push(viewGroup.getChildAt(i));
                }
            }
        }
    }

    public final void countView(@NonNull View view) {
        if (RemoteConfig.INSTANCE.isViewInfoEnabled()) {
            if (view == null) return;

            ++totalCount;
            Rect rect = new Rect();
            if (view.getGlobalVisibleRect(rect)) {
                ++visibleCount;
                boolean isTextOrImage = view instanceof TextView || view instanceof ImageView;
                if (isTextOrImage) {
                    ++textImageCount;
                }
            }
        }
    }

    public final void reset() {
        if (RemoteConfig.INSTANCE.isViewInfoEnabled()) {
            textImageCount = 0;
            visibleCount = 0;
            totalCount = 0;
        }
    }
}
