/*
 * Drives BindingX scroll bindings from an Android ScrollView. onCreate looks the view up by its
 * reference via findViewBy and attaches an InnerScrollViewListener to its ViewTreeObserver, and
 * onDisable removes it again. On each scroll change the listener works out the step since the last
 * position and the distance since the last vertical turn, passes "start" to e once and "turn" to e
 * on each turn, then hands these values to JSMath.b and the handler's c and b methods.
 */
package com.meituan.android.mrn.bindingx;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.alibaba.android.bindingx.core.LogProxy;
import com.alibaba.android.bindingx.core.PlatformManager;
import com.alibaba.android.bindingx.core.internal.AbstractScrollEventHandler;
import com.alibaba.android.bindingx.core.internal.JSMath;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class BindingXScrollHandler extends AbstractScrollEventHandler {
    /**
     * Set by onCreate and cleared by onDisable or onDestroy; only the latest listener is kept, so
     * onDisable can detach just that one.
     */
    public InnerScrollViewListener scrollListener = null;

    /**
     * Positions start at 0, so the first event measures its step from offset (0,0): a view already
     * scrolled to y=300 reports dy 300 on its first change.
     */
    public class InnerScrollViewListener implements ViewTreeObserver.OnScrollChangedListener {
        public int lastDeltaY = 0;
        public int lastScrollX = 0;
        public int lastScrollY = 0;
        public int turnY = 0;
        public WeakReference<ScrollView> scrollViewRef;

        public InnerScrollViewListener(ScrollView scrollView) {
            this.scrollViewRef = new WeakReference<>(scrollView);
        }

        @Override
        public final void onScrollChanged() {
            WeakReference<ScrollView> weakReference = this.scrollViewRef;
            // A weak reference keeps the listener from holding the view alive; once the view is
            // collected, changes are ignored.
            ScrollView scrollView = weakReference == null ? null : (ScrollView) weakReference.get();
            if (scrollView != null) {
                int scrollX = scrollView.getScrollX();
                int scrollY = scrollView.getScrollY();
                int lastScrollX = this.lastScrollX;
                if (scrollX != lastScrollX || scrollY != this.lastScrollY) {
                    int deltaX = scrollX - lastScrollX;
                    int deltaY = scrollY - this.lastScrollY;
                    this.lastScrollX = scrollX;
                    this.lastScrollY = scrollY;
                    if (deltaX != 0 || deltaY != 0) {
                        // A change of vertical direction starts a new turn
                        boolean isTurn = !(deltaY > 0 && this.lastDeltaY > 0 || deltaY < 0 && this.lastDeltaY < 0);
                        // A deltaY of 0, as in a purely horizontal move, also counts as a turn.
                        // Example: y from 0 to 10 turns (lastDeltaY 0), turnY 10, tdy 0; 10 to 25
                        // keeps direction, tdy 15; 25 to 20 turns again, turnY 20, tdy 0.
                        if (isTurn) {
                            this.turnY = scrollY;
                        }
                        // Horizontal turns are not tracked, so tdx is simply the absolute X
                        // offset.
                        int turnDeltaX = scrollX + 0;
                        int turnDeltaY = scrollY - this.turnY;
                        this.lastDeltaY = deltaY;
                        if (isTurn) {
                            BindingXScrollHandler.this.e("turn", scrollX, scrollY, deltaX, deltaY, turnDeltaX, turnDeltaY);
                        }
                        BindingXScrollHandler handler = BindingXScrollHandler.this;
                        int contentOffsetX = this.lastScrollX;
                        int contentOffsetY = this.lastScrollY;
                        LogProxy.a(String.format(Locale.getDefault(),
                                "[ScrollHandler] scroll changed. (contentOffsetX:%d,contentOffsetY:%d,dx:%d,dy:%d,tdx:%d,tdy:%d)",
                                Integer.valueOf(contentOffsetX), Integer.valueOf(contentOffsetY), Integer.valueOf(deltaX),
                                Integer.valueOf(deltaY), Integer.valueOf(turnDeltaX), Integer.valueOf(turnDeltaY)));
                        handler.m = contentOffsetX;
                        handler.n = contentOffsetY;
                        // The "start" event goes out only on a change seen while o is false, and
                        // setting it here prevents repeats.
                        if (!handler.o) {
                            handler.o = true;
                            handler.e("start", contentOffsetX, contentOffsetY, deltaX, deltaY, turnDeltaX, turnDeltaY);
                        }
                        // Exceptions from this step are logged and kept inside the scroll callback
                        // rather than thrown into view-tree dispatch.
                        try {
                            JSMath.b(handler.c, contentOffsetX, contentOffsetY, deltaX, deltaY, turnDeltaX, turnDeltaY, handler.g.a);
                            if (!handler.c(handler.j, handler.c)) {
                                handler.b(handler.a, handler.c, "scroll");
                            }
                        } catch (Exception e) {
                            LogProxy.c("runtime error", e);
                        }
                    }
                }
            }
        }
    }

    public BindingXScrollHandler(@NonNull Context context, PlatformManager platformManager, Object... objArr) {
        super(context, platformManager, objArr);
    }

    @Override
    public final void onActivityPause() {
    }

    @Override
    public final void onActivityResume() {
    }

    @Override
    public final boolean onCreate(@NonNull String sourceRef, @NonNull String eventType) {
        View findViewBy = this.g.b.findViewBy(sourceRef);
        // Only ScrollView and its subclasses are accepted; any other view makes creation fail.
        if (!(findViewBy instanceof ScrollView)) {
            return false;
        }
        ScrollView scrollView = (ScrollView) findViewBy;
        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
        // Adding a listener to an observer that is no longer alive throws IllegalStateException,
        // so a dead observer makes creation fail instead.
        if (viewTreeObserver == null || !viewTreeObserver.isAlive()) {
            return false;
        }
        InnerScrollViewListener innerScrollViewListener = new InnerScrollViewListener(scrollView);
        this.scrollListener = innerScrollViewListener;
        viewTreeObserver.addOnScrollChangedListener(innerScrollViewListener);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only the reference is cleared here; detaching from the observer happens in onDisable.
        this.scrollListener = null;
    }

    @Override
    public final boolean onDisable(@NonNull String sourceRef, @NonNull String eventType) {
        super.onDisable(sourceRef, eventType);
        View findViewBy = this.g.b.findViewBy(sourceRef);
        if (findViewBy instanceof ScrollView) {
            ViewTreeObserver viewTreeObserver = ((ScrollView) findViewBy).getViewTreeObserver();
            if (viewTreeObserver != null) {
                InnerScrollViewListener innerScrollViewListener = this.scrollListener;
                // With no stored listener or a dead observer, nothing is removed and false is
                // returned.
                if (innerScrollViewListener != null && viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnScrollChangedListener(innerScrollViewListener);
                    this.scrollListener = null;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void onStart(@NonNull String sourceRef, @NonNull String eventType) {
    }
}
