/*
 * Wraps another NativeViewHierarchyManager and keeps its own tag-keyed arrays of views and
 * managers, which A and B consult before falling back to the wrapped one. Every other override but
 * updateChildren forwards unchanged. updateChildren removes children from a view group by index,
 * then inserts new child views held through java.lang.ref references. Its insert positions skip
 * children whose removal is still pending. RemoveViewAnimationListener finishes such a deferred
 * removal and clears the parent's pending entry once the last one is done.
 */
package com.facebook.react.uimanager;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.layoutanimation.LayoutAnimationController;
import com.facebook.react.uimanager.layoutanimation.LayoutAnimationListener;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.Set;

import javax.annotation.Nullable;

public class MListNativeViewHierarchyManager extends NativeViewHierarchyManager {
    /**
     * Receives every forwarded call and answers A and B when the local arrays have no entry for a
     * tag.
     */
    public NativeViewHierarchyManager delegate;
    /**
     * Local views and managers by tag; A and B look here first, and GetExtraDataOperationQueue
     * checks only these.
     */
    public final SparseArray<View> views;
    public final SparseArray<ViewManager> viewManagers;

    
    public MListNativeViewHierarchyManager(NativeViewHierarchyManager delegate) {
        // The superclass gets null arguments; each method overridden here works from delegate or
        // the local arrays instead.
        super(null, null);
        this.delegate = delegate;
        views = new SparseArray();
        viewManagers = new SparseArray();
    }

    /**
     * A local view for the tag wins; otherwise the delegate answers.
     */
    @Override
    public final View A(int tag) {
        View view = views.get(tag);
        if (view == null) {
            return delegate.A(tag);
        } else {
            return view;
        }
    }

    @Override
    public final ViewManager B(int tag) {
        ViewManager viewManager = viewManagers.get(tag);
        if (viewManager == null) {
            return delegate.B(tag);
        } else {
            return viewManager;
        }
    }

    /**
     * Both casts require view to be a ViewGroup and the lookup u().a(viewManager) to yield a
     * ViewGroupManager; otherwise a ClassCastException is thrown before anything changes.
     */
    public final void updateChildren(String viewManager, View view, @Nullable int[] indices, @Nullable ViewAtIndexExtra[] nodes) {
        final int id = view.getId();
        final Set<Integer> tagsToRemove = r(id);
        final ViewGroup viewGroup = (ViewGroup) view;
        ViewGroupManager manager = (ViewGroupManager) u().a(viewManager);
        int childCount = manager.getChildCount(viewGroup);
        if (indices != null) {
            // Indices are walked from last to first, and childCount is lowered to each removed
            // index, so the array must be strictly ascending. For example, with five children, [1,
            // 3] removes 3 then 1. With [3, 1], index 1 is removed first; then 3 is not below the
            // new limit of 1, so the call throws.
            for (int k = indices.length - 1; k >= 0; --k) {
                final int indexToRemove = indices[k];
                if (indexToRemove < 0) {
                    throw new IllegalViewOperationException("Trying to remove a negative view index:" + indexToRemove + " view tag: " + id + "\n detail: " + NativeViewHierarchyManager.h(viewGroup, manager, indices, nodes, null));
                }

                if (indexToRemove >= manager.getChildCount(viewGroup)) {
                    // An index past the live child count is tolerated only when s() marks this id
                    // and the group is already empty. In that case the whole call returns,
                    // skipping the additions and the pending-set cleanup.
                    if (!delegate.s().get(id) || manager.getChildCount(viewGroup) != 0) {
                        throw new IllegalViewOperationException("Trying to remove a view index above child count " + indexToRemove + " view tag: " + id + "\n detail: " + NativeViewHierarchyManager.h(viewGroup, manager, indices, nodes, null));
                    } else {
                        return;
                    }
                }

                if (indexToRemove >= childCount) {
                    throw new IllegalViewOperationException("Trying to remove an out of order view index:" + indexToRemove + " view tag: " + id + "\n detail: " + NativeViewHierarchyManager.h(viewGroup, manager, indices, nodes, null));
                }

                View childView = manager.getChildAt(viewGroup, indexToRemove);
                // The child is removed at once unless v() is true, p().g accepts the child, and
                // c(null, childTag) returns true. In that case it stays in the group here, and the
                // live child count does not drop.
                if (!v() || !p().g(childView) || !c(null, childView.getId())) {
                    manager.removeViewAt(viewGroup, indexToRemove);
                }
                childCount = indexToRemove;
            }

        }

        if (nodes != null) {
            for (int k = 0; k < nodes.length; k++) {
                ViewAtIndexExtra vi = nodes[k];
                Reference ref = vi.d;
                View viewToAdd;
                // A missing reference and a cleared one are treated alike and abort the call with
                // an exception, after any removals above have already been applied.
                if (ref == null) {
                    viewToAdd = null;
                } else {
                    viewToAdd = (View) ref.get();
                }
                if (viewToAdd == null) {
                    throw new IllegalViewOperationException("Trying to add unknown view tag: " + vi.a + "\n detail: " + NativeViewHierarchyManager.h(viewGroup, manager, indices, nodes, null));
                }

                // With nothing pending, vi.b is used unchanged as the raw index.
                int insertIndex = vi.b;
                // Skip children that are still pending deletion when computing the insert position
                if (!tagsToRemove.isEmpty())
                {
                    int childIndex = 0;
                    int accessibleChildCount = 0;
                    // This converts vi.b, counted only over children not pending removal, into a
                    // raw index. For example, with children tagged [5, 7, 9], 7 pending, and vi.b
                    // = 1, insertIndex becomes 1. An index past the end stops at the child count.
                    while (childIndex < viewGroup.getChildCount() && accessibleChildCount != vi.b) {
                        if (!tagsToRemove.contains(viewGroup.getChildAt(childIndex).getId())) {
                            accessibleChildCount++;
                        }

                        childIndex++;
                    }

                    insertIndex = childIndex;
                }
                manager.addView(viewGroup, viewToAdd, insertIndex);
            }
        }
        // While children are still pending, this id's entry in q() is kept;
        // RemoveViewAnimationListener drops it after the last pending child is removed.
        if (tagsToRemove.isEmpty()) {
            q().remove(id);
        }
    }

    /**
     * This override and each one after it, down to z, pass their arguments unchanged to delegate
     * and return its result.
     */
    @Override
    public final void C(int tag, int size) {
        delegate.C(tag, size);
    }

    @Override
    public final void D(int reactRootTag, int reactTag, boolean blockNativeResponder) {
        delegate.D(reactRootTag, reactTag, blockNativeResponder);
    }

    @Override
    public final void E(boolean enabled) {
        delegate.E(enabled);
    }

    @Override
    public final void F(int reactTag, ReadableArray commandArr, Callback success, Callback fail) {
        delegate.F(reactTag, commandArr, success, fail);
    }

    @Override
    public final void G(int tag, int width, int height, int handler, int id, int left) {
        delegate.G(tag, width, height, handler, id, left);
    }

    @Override
    public final void H(View view, int x, int y, int width, int height) {
        delegate.H(view, x, y, width, height);
    }

    @Override
    public final void I(int tag, ReactStylesDiffMap props) {
        delegate.I(tag, props);
    }

    @Override
    public final void J(int tag, Object view) {
        delegate.J(tag, view);
    }

    @Override
    public final void a(int tag, View view) {
        delegate.a(tag, view);
    }

    @Override
    public final boolean c(@Nullable int[] indices, int id) {
        return delegate.c(indices, id);
    }

    @Override
    public final void d() {
        delegate.d();
    }

    @Override
    public final void e() {
        delegate.e();
    }

    @Override
    public final void g(ReadableMap options, Callback success) {
        delegate.g(options, success);
    }

    @Override
    public final void i(ThemedReactContext reactConext, int tag, String viewManager, @Nullable ReactStylesDiffMap initialProps) {
        delegate.i(reactConext, tag, viewManager, initialProps);
    }

    @Override
    public final void j() {
        delegate.j();
    }

    @Override
    public final void k(int tag, int arg, @Nullable ReadableArray arr) {
        delegate.k(tag, arg, arr);
    }

    @Override
    public final void l(int tag, String arg, @Nullable ReadableArray arr) {
        delegate.l(tag, arg, arr);
    }

    @Override
    public final void m(View view) {
        delegate.m(view);
    }

    @Override
    public final int n(int id, float x, float y) {
        return delegate.n(id, x, y);
    }

    @Override
    public final JSResponderHandler o() {
        return delegate.o();
    }

    @Override
    public final LayoutAnimationController p() {
        return delegate.p();
    }

    @Override
    public final HashMap<Integer, Set<Integer>> q() {
        return delegate.q();
    }

    @Override
    public final Set<Integer> r(int id) {
        return delegate.r(id);
    }

    @Override
    public final SparseBooleanArray s() {
        return delegate.s();
    }

    @Override
    public final int t() {
        return delegate.t();
    }

    @Override
    public final ViewManagerRegistry u() {
        return delegate.u();
    }

    @Override
    public final boolean v() {
        return delegate.v();
    }

    @Override
    public final void w(int tag, @Nullable int[] indices, @Nullable ViewAtIndex[] nodes, @Nullable int[] array) {
        delegate.w(tag, indices, nodes, array);
    }

    @Override
    public final void x(int tag, int[] children) {
        delegate.x(tag, children);
    }

    @Override
    public final void y(int tag, int[] array) {
        delegate.y(tag, array);
    }

    @Override
    public final void z(int tag) {
        delegate.z(tag);
    }

    /**
     * Completes one deferred child removal; all six fields must be set before the animation ends,
     * since onAnimationEnd dereferences each.
     */
    static class RemoveViewAnimationListener implements LayoutAnimationListener {
        public ViewGroupManager manager;
        public ViewGroup group;
        public View view;
        public Set tagsToRemove;
        public int tag;
        public MListNativeViewHierarchyManager hierarchyManager;

        @Override
        public final void onAnimationEnd() {
            // The view is detached and passed to m, then its id leaves the pending set. When that
            // set empties, the entry keyed by tag in q() is dropped, the same cleanup
            // updateChildren does when nothing is pending.
            manager.removeView(group, view);
            hierarchyManager.m(view);
            tagsToRemove.remove(view.getId());
            if (tagsToRemove.isEmpty()) {
                hierarchyManager.q().remove(tag);
            }
        }
    }
}
