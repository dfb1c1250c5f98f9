/*
 * Manages a horizontal scroll view component: it creates the view and its shadow node, and applies
 * incoming property updates to the view. onUpdateSelfProperty hands each property key and its
 * binary reader to PropVisitorAcceptIndex.accept, which calls back into the matching visit method
 * on this manager. Many visit methods are empty, so updates to those properties have no effect
 * here. The rest forward to setters on the view, converting dp to pixels and parsing JSON strings
 * for scrollTo, scrollToEnd and snapToOffsets. An optional FpsListener given at construction is
 * passed to every view this manager creates.
 */
package com.meituan.android.recce.views.scroll;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.exception.RetryableMountingLayerException;
import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.props.gens.OverScrollMode;
import com.meituan.android.recce.props.gens.Overflow;
import com.meituan.android.recce.utils.PixelUtil;
import com.meituan.android.recce.views.annotation.BaseView;
import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;
import com.meituan.android.recce.views.base.rn.uimanager.DisplayMetricsHolder;
import com.meituan.android.recce.views.base.rn.viewmanager.AbstractRecceViewGroupManager;
import com.meituan.android.recce.views.scroll.props.gens.PropVisitor;
import com.meituan.android.recce.views.scroll.props.gens.PropVisitorAcceptIndex;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@BaseView
public class RecceHorizonScrollViewManager extends AbstractRecceViewGroupManager<RecceHorizontalScrollView>
        implements PropVisitor<RecceHorizontalScrollView> {

    /**
     * Name returned by getName to identify this manager.
     */
    public static final String RECCE_CLASS = "RECAndroidHorizontalScrollView";

    /**
     * Handed to every view created by createViewInstance; stays null when the no-argument
     * constructor is used.
     */
    @Nullable private FpsListener mFpsListener;

    public RecceHorizonScrollViewManager() {
        this(null);
    }

    public RecceHorizonScrollViewManager(@Nullable FpsListener fpsListener) {
        this.mFpsListener = fpsListener;
    }

    @Override
    public RecceShadowNodeImpl createShadowNodeInstance() {
        // Each view managed here is paired with a RecceHorizontalScrollViewShadowNode.
        return new RecceHorizontalScrollViewShadowNode();
    }

    @Override
    public RecceHorizontalScrollView createViewInstance(final RecceContext context) {
        return new RecceHorizontalScrollView(context, mFpsListener);
    }

    /**
     * This method and the others with empty bodies down to visitZoomScale accept their property
     * but do nothing with it, so updates to those props change nothing on the view.
     */
    @Override
    public void visitAlwaysBounceHorizontal(RecceHorizontalScrollView view, boolean value) {}

    @Override
    public void visitAlwaysBounceVertical(RecceHorizontalScrollView view, boolean value) {}

    @Override
    public void visitAutomaticallyAdjustContentInsets(RecceHorizontalScrollView view, boolean value) {}

    @Override
    public void visitBounces(RecceHorizontalScrollView view, boolean value) {}

    @Override
    public void visitBouncesZoom(RecceHorizontalScrollView view, boolean value) {}

    @Override
    public void visitCanCancelContentTouches(RecceHorizontalScrollView view, boolean value) {}

    @Override
    public void visitCenterContent(RecceHorizontalScrollView view, boolean value) {}

    @Override
    public void visitContentInset(RecceHorizontalScrollView view, String value) {}

    @Override
    public void visitContentInsetAdjustmentBehavior(RecceHorizontalScrollView view, int value) {}

    @Override
    public void visitContentOffset(RecceHorizontalScrollView view, String value) {}

    @Override
    public void visitDirectionalLockEnabled(RecceHorizontalScrollView view, boolean value) {}

    @Override
    public void visitIndicatorStyle(RecceHorizontalScrollView view, int value) {}

    @Override
    public void visitMaintainVisibleContentPosition(RecceHorizontalScrollView view, String value) {}

    @Override
    public void visitMaximumZoomScale(RecceHorizontalScrollView view, float value) {}

    @Override
    public void visitOnScrollToTop(RecceHorizontalScrollView view) {}

    @Override
    public void visitPinchGestureEnabled(RecceHorizontalScrollView view, boolean value) {}

    @Override
    public void visitScrollEventThrottle(RecceHorizontalScrollView view, int value) {}

    @Override
    public void visitScrollIndicatorInsets(RecceHorizontalScrollView view, String value) {}

    @Override
    public void visitScrollsToTop(RecceHorizontalScrollView view, boolean value) {}

    @Override
    public void visitZoomScale(RecceHorizontalScrollView view, float value) {}

    @Override
    public void visitDecelerationRate(RecceHorizontalScrollView view, float value) {
        view.setDecelerationRate(value);
    }

    @Override
    public void visitDisableIntervalMomentum(RecceHorizontalScrollView view, boolean value) {
        view.setDisableIntervalMomentum(value);
    }

    @Override
    public void visitEndFillColor(RecceHorizontalScrollView view, int value) {
        view.setEndFillColor(value);
    }

    @Override
    public void visitFadingEdgeLength(RecceHorizontalScrollView view, float value) {
        // A positive length turns on the horizontal fading edge and is truncated to an int, e.g.
        // 12.7 becomes 12. Zero or a negative value turns it off and resets the length to 0.
        if (value > 0) {
            view.setHorizontalFadingEdgeEnabled(true);
            view.setFadingEdgeLength((int)value);
        } else {
            view.setHorizontalFadingEdgeEnabled(false);
            view.setFadingEdgeLength(0);
        }
    }

    @Override
    public void visitNestedScrollEnabled(RecceHorizontalScrollView view, boolean value) {
        // Set through ViewCompat so the call goes through the support library rather than the
        // platform method directly.
        ViewCompat.setNestedScrollingEnabled(view, value);
    }

    @Override
    public void visitOnMomentumScrollBegin(RecceHorizontalScrollView view) {
        // Both the begin and end callbacks set the same send-momentum flag, so registering a
        // handler for either one enables it.
        view.setSendMomentumEvents(true);
    }

    @Override
    public void visitOnMomentumScrollEnd(RecceHorizontalScrollView view) {
        view.setSendMomentumEvents(true);
    }

    @Override
    public void visitOnScroll(RecceHorizontalScrollView view) {
        // Registering an onScroll handler only turns this flag on; nothing in this manager turns
        // it off again.
        view.setSupportOnScrollEvent(true);
    }

    @Override
    public void visitOnScrollBeginDrag(RecceHorizontalScrollView view) {
        view.setSupportOnScrollBeginDragEvent(true);
    }

    @Override
    public void visitOnScrollEndDrag(RecceHorizontalScrollView view) {
        view.setSupportOnScrollEndDragEvent(true);
    }

    @Override
    public void visitOverScrollMode(RecceHorizontalScrollView view, int value) {
        // The int from the prop stream is turned into its case name, then mapped by
        // parseOverScrollMode to a View constant; a name it does not know throws.
        view.setOverScrollMode(
                RecceScrollViewHelper.parseOverScrollMode(OverScrollMode.caseName(value)));
    }

    @Override
    public void visitOverflow(RecceHorizontalScrollView view, int value) {
        view.setOverflow(Overflow.caseName(value));
    }

    @Override
    public void visitPagingEnabled(RecceHorizontalScrollView view, boolean value) {
        view.setPagingEnabled(value);
    }

    @Override
    public void visitPersistentScrollbar(RecceHorizontalScrollView view, boolean value) {
        // A persistent scrollbar must not fade, hence the negation.
        view.setScrollbarFadingEnabled(!value);
    }

    @Override
    public void visitRemoveClippedSubviews(RecceHorizontalScrollView view, boolean value) {
        view.setRemoveClippedSubviews(value);
    }

    @Override
    public void visitScrollEnabled(RecceHorizontalScrollView view, boolean value) {
        view.setScrollEnabled(value);
    }

    @Override
    public void visitScrollTo(RecceHorizontalScrollView view, String value) {
        // A null or empty payload means no scroll was requested.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            JSONObject scrollToJson = new JSONObject(value);
            boolean animated = scrollToJson.optBoolean("animated");
            // x and y arrive in dp and are rounded to whole pixels, e.g. x=10 at density 2.5 gives
            // 25. optInt returns 0 for a missing key, so an absent coordinate scrolls to 0.
            int destX = Math.round(PixelUtil.dpToPx(scrollToJson.optInt("x")));
            int destY = Math.round(PixelUtil.dpToPx(scrollToJson.optInt("y")));
            if (animated) {
                view.recceSmoothScrollTo(destX, destY);
            } else {
                view.scrollTo(destX, destY);
            }
        } catch (JSONException e) {
            // Malformed JSON skips the scroll without reporting an error.
            return;
        }
    }

    @Override
    public void visitScrollToEnd(RecceHorizontalScrollView view, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        ((RecceContext) view.getContext()).runOnUIThread(() -> {
            View scrollChild = view.getChildAt(0);
            if (scrollChild == null) {
                // With no content child there is no end to scroll to, so a
                // RetryableMountingLayerException is thrown inside the posted task.
                throw new RetryableMountingLayerException("scrollToEnd called on ScrollView without child");
            }
            try {
                JSONObject scrollToEndJson = new JSONObject(value);
                boolean animated = scrollToEndJson.optBoolean("animated");
                // The target x is the child's width plus the right padding, e.g. 1200 + 16 = 1216.
                // Both are already in pixels, so there is no dp conversion here, and the vertical
                // position is kept.
                int right = scrollChild.getWidth() + view.getPaddingRight();
                if (animated) {
                    view.recceSmoothScrollTo(right, view.getScrollY());
                } else {
                    view.scrollTo(right, view.getScrollY());
                }
            } catch (JSONException e) {
                // Malformed JSON drops the scroll to the end.
                return;
            }
        });
    }

    @Override
    public void visitShowsHorizontalScrollIndicator(RecceHorizontalScrollView view, boolean value) {
        view.setHorizontalScrollBarEnabled(value);
    }

    @Override
    public void visitSnapToAlignment(RecceHorizontalScrollView view, int value) {
        view.setSnapToAlignment(value);
    }

    @Override
    public void visitSnapToEnd(RecceHorizontalScrollView view, boolean value) {
        view.setSnapToEnd(value);
    }

    @Override
    public void visitSnapToInterval(RecceHorizontalScrollView view, float value) {
        DisplayMetrics dm = DisplayMetricsHolder.getScreenDisplayMetrics();
        // The interval arrives in dp, is scaled by screen density and truncated, e.g. 100.5 at
        // density 3 gives 301.
        view.setSnapInterval((int) (value * dm.density));
    }

    @Override
    public void visitSnapToOffsets(RecceHorizontalScrollView view, String value) {
        if (TextUtils.isEmpty(value)) {
            // An empty value clears the snap offsets by passing null.
            view.setSnapOffsets(null);
            return;
        }
        DisplayMetrics dm = DisplayMetricsHolder.getScreenDisplayMetrics();
        ArrayList<Integer> offsets = new ArrayList<>();
        try {
            JSONArray snapToOffsetsJsonArray = new JSONArray(value);
            for (int i = 0; i < snapToOffsetsJsonArray.length(); i++) {
                // Each offset is dp times density, truncated toward zero, e.g. 33.3 at density 3
                // gives 99. getDouble throws on a non-numeric entry.
                offsets.add((int) (snapToOffsetsJsonArray.getDouble(i) * dm.density));
            }
            view.setSnapOffsets(offsets);
        } catch (JSONException e) {
            // On a malformed array the method returns before setSnapOffsets, so the view keeps its
            // earlier offsets.
            return;
        }
    }

    @Override
    public void visitSnapToStart(RecceHorizontalScrollView view, boolean value) {
        view.setSnapToStart(value);
    }

    @Override
    public String getName() {
        return RECCE_CLASS;
    }

    @Override
    public boolean onUpdateSelfProperty(@NonNull @NotNull View view, int key, BinReader reader) {
        // Returns the result of accept, which dispatches by key to one of the visit methods above.
        return PropVisitorAcceptIndex.accept(key, view, reader, this);
    }
}
