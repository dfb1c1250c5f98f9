/*
 * Decides whether a view is left out of the coverage check: it is when its String tag, or the
 * native ID from the MRN finder, equals "ffp_ignore_view_tag". Detection runs only on pages listed
 * in RemoteConfig.ignoreViewPages, decided once and cached in pagePathHelper.ignoreState.
 * GridsChecker fills currentSnapshots during its walk, diffs them against previousSnapshots, then
 * rotates the two maps.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.impl.IMRNFinder;
import com.meituan.android.common.weaver.impl.Inner;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.matchers.AbstractViewMatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class IgnoreViewDetector {
    private static final String IGNORE_VIEW_TAG = "ffp_ignore_view_tag";

    /**
     * Assigned from outside; while null, isEnabled is false and no view is ignored.
     */
    public PagePathHelper pagePathHelper;
    /**
     * Both maps are keyed by view id, which is why GridsChecker gives id-less views a generated
     * id.
     */
    public final HashMap<Integer, ViewSnapshot> previousSnapshots = new HashMap<>();
    public final HashMap<Integer, ViewSnapshot> currentSnapshots = new HashMap<>();
    public IMRNFinder mrnFinder;

    /**
     * 0 means undecided, 1 enabled, -1 disabled; the answer is cached only once the helper's state
     * is 1, and false is returned before that.
     */
    public final boolean isEnabled() {
        if (pagePathHelper != null) {
            if (1 == pagePathHelper.getState()) {
                if (pagePathHelper.ignoreState == 0) {
                    pagePathHelper.ignoreState = RemoteConfig.INSTANCE.matchesPage(RemoteConfig.INSTANCE.ignoreViewPages, pagePathHelper) ? 1 : -1;
                }
                return 1 == pagePathHelper.ignoreState;
            }
        }
        return false;
    }

    public IgnoreViewDetector(){
        AbstractViewMatcher viewMatcher = Inner.shell.newMRNRootFinder();
        // mrnFinder stays null unless the matcher the shell returns also implements IMRNFinder;
        // then only the view tag is checked.
        if (viewMatcher instanceof IMRNFinder) {
            mrnFinder = (IMRNFinder) viewMatcher;
        }
    }
    public final boolean isIgnoredView(View view) {
        if (!isEnabled()){
            return false;
        }
        // A tag that is not a String is treated as "".
        final String viewTag = view.getTag() instanceof String ? (String) view.getTag() : "";
        String mrnTag = "";
        if (mrnFinder != null) {
            mrnTag = mrnFinder.getNativeID(view);
        }
        return IGNORE_VIEW_TAG.equals(viewTag) || IGNORE_VIEW_TAG.equals(mrnTag);
    }
    public static class ViewSnapshot {
        public final int viewId;
        public final String viewTag;
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;
        public final int visibility;
        public final ViewGroup.LayoutParams layoutParams;
        public final int parentId;
        public final int depth;
        /**
         * Recorded at snapshot time so the diff can tell changes to ignored views apart from the
         * rest.
         */
        public final boolean isIgnore;


        public ViewSnapshot(
                int viewId,
                String viewTag,
                final int left,
                final int top,
                final int right,
                final int bottom,
                final int visibility,
                final ViewGroup.LayoutParams layoutParams,
                final int parentId,
                int depth,
                boolean isIgnore) {
            this.viewId = viewId;
            this.viewTag =viewTag;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.visibility = visibility;
            this.layoutParams = layoutParams;
            this.parentId = parentId;
            this.depth = depth;
            this.isIgnore = isIgnore;
        }

        @NonNull
        @Override
        public final String toString() {
            return "ViewSnapshot{" +
                    "viewId=" + viewId +
                    ", viewTag=" + viewTag +
                    ", left=" + left +
                    ", top=" + top +
                    ", right=" + right +
                    ", bottom=" + bottom +
                    ", visibility=" + visibility +
                    ", layoutParams=" + layoutParams +
                    ", parentId=" + parentId +
                    ", depth=" + depth +
                    ", isIgnore=" + isIgnore +
                    '}';
        }
    }

    public static class ViewDiff {
        public final ArrayList<ViewSnapshot> removed = new ArrayList<>();
        public final ArrayList<ViewSnapshot> added = new ArrayList<>();
        public final ArrayList<ViewModification> modified = new ArrayList<>();
    }

    /**
     * Keeps only the current snapshot, which is all onlyIgnoredViewChanged reads.
     */
    public static class ViewModification {
        public final ViewSnapshot snapshot;

        public ViewModification(Set<ChangeType> set, ViewSnapshot previous, ViewSnapshot current){
            Collections.unmodifiableSet(set);
            this.snapshot = current;
        }
    }

    public enum ChangeType {
        POSITION,      // 位置变化
        SIZE,         // 尺寸变化
        VISIBILITY,   // 可见性变化
        LAYOUT_PARAMS // 布局参数变化
    }
}
