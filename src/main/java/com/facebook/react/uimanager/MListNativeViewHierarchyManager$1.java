package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.uimanager.layoutanimation.LayoutAnimationListener;

import java.util.Set;

class MListNativeViewHierarchyManager$1 implements LayoutAnimationListener {
    public ViewGroupManager manager;
    public ViewGroup group;
    public View view;
    public Set tagsToRemove;
    public int tag;
    public MListNativeViewHierarchyManager hierarchyManager;

    /**
     * Order matters here: the view is removed and passed to m before its tag leaves the pending
     * set. The q() entry goes away only once the set is empty.
     */
    @Override
    public final void onAnimationEnd() {
        manager.removeView(group, view);
        hierarchyManager.m(view);
        tagsToRemove.remove(view.getId());
        if (tagsToRemove.isEmpty()) {
            hierarchyManager.q().remove(tag);
        }
    }
}
