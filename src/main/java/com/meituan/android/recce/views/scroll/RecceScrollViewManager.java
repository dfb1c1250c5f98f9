/*
 * Creates the native vertical scroll views and their shadow nodes, and applies props decoded from
 * a binary stream to them. onUpdateSelfProperty hands each property key and its reader to
 * PropVisitorAcceptIndex, which calls back into one of the visit methods on this manager, and each
 * of those calls a setter on the RecceScrollView. Lengths that arrive in density-independent units
 * are scaled to pixels here, and JSON string arguments for scroll commands and snap offsets are
 * parsed here, with malformed JSON dropped silently. The optional FpsListener given at
 * construction is handed to every view this manager creates.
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

/** ScrollView Manager. */
@BaseView
public class RecceScrollViewManager extends AbstractRecceViewGroupManager<RecceScrollView> implements PropVisitor<RecceScrollView> {
  /**
   * Returned by getName as the name this manager is registered under.
   */
  public static final String RECCE_CLASS = "RECScrollView";
  private static final String TAG = "RecceScrollViewManager";
  /**
   * Passed to every view from createViewInstance; it is null when the no-argument constructor is
   * used.
   */
  @Nullable private FpsListener mFpsListener;

  public RecceScrollViewManager() {
    this(null);
  }

  public RecceScrollViewManager(@Nullable FpsListener fpsListener) {
    mFpsListener = fpsListener;
  }

  @Override
  public RecceShadowNodeImpl createShadowNodeInstance() {
    return new RecceScrollViewShadowNode();
  }

  @Override
  public RecceScrollView createViewInstance(RecceContext context) {
    RecceScrollView recceScrollView = new RecceScrollView(context, mFpsListener);
    return recceScrollView;
  }

  @Override
  public void visitDecelerationRate(RecceScrollView root, float decelerationRate) {
    root.setDecelerationRate(decelerationRate);
  }

  @Override
  public void visitDisableIntervalMomentum(RecceScrollView root, boolean enable) {
    root.setDisableIntervalMomentum(enable);
  }

  @Override
  public void visitEndFillColor(RecceScrollView root, int endFillColor) {
    root.setEndFillColor(endFillColor);
  }

  @Override
  public void visitFadingEdgeLength(RecceScrollView root, float value) {
    // A positive value turns on the vertical fading edge with its length truncated to an int, e.g.
    // 12.7 gives 12, with no density scaling. Zero or a negative value turns the edge off and
    // resets the length to 0.
    if (value > 0) {
      root.setVerticalFadingEdgeEnabled(true);
      root.setFadingEdgeLength((int) value);
    } else {
      root.setVerticalFadingEdgeEnabled(false);
      root.setFadingEdgeLength(0);
    }
  }

  @Override
  public void visitNestedScrollEnabled(RecceScrollView root, boolean value) {
    ViewCompat.setNestedScrollingEnabled(root, value);
  }

  @Override
  public void visitOnMomentumScrollBegin(RecceScrollView root) {
    // This method and visitOnMomentumScrollEnd set the same flag, so registering either handler
    // turns momentum events on for both.
    root.setSendMomentumEvents(true);
  }

  @Override
  public void visitOnMomentumScrollEnd(RecceScrollView root) {
    root.setSendMomentumEvents(true);
  }

  @Override
  public void visitOnScroll(RecceScrollView root) {
    root.setSupportOnScrollEvent(true);
  }

  @Override
  public void visitOnScrollBeginDrag(RecceScrollView root) {
    root.setSupportOnScrollBeginDragEvent(true);
  }

  @Override
  public void visitOnScrollEndDrag(RecceScrollView root) {
    root.setSupportOnScrollEndDragEvent(true);
  }

  @Override
  public void visitOverScrollMode(RecceScrollView root, int overScrollMode) {
    // The integer is first turned into its case name, and the helper then maps that name to an
    // Android over-scroll mode constant.
    root.setOverScrollMode(RecceScrollViewHelper.parseOverScrollMode(OverScrollMode.caseName(overScrollMode)));
  }

  @Override
  public void visitOverflow(RecceScrollView root, int overflow) {
    root.setOverflow(Overflow.caseName(overflow));
  }

  @Override
  public void visitPagingEnabled(RecceScrollView root, boolean pagingEnabled) {
    root.setPagingEnabled(pagingEnabled);
  }

  @Override
  public void visitPersistentScrollbar(RecceScrollView root, boolean pagingEnabled) {
    // A true value turns scrollbar fading off, so the scrollbar stays visible instead of fading
    // after a scroll.
    root.setScrollbarFadingEnabled(!pagingEnabled);
  }

  @Override
  public void visitRemoveClippedSubviews(RecceScrollView root, boolean enabled) {
    root.setRemoveClippedSubviews(enabled);
  }

  @Override
  public void visitScrollEnabled(RecceScrollView root, boolean enabled) {
    // Goes through setScrollEnabled so that focusability changes together with scrolling.
    setScrollEnabled(root, enabled);
  }

  @Override
  public void visitScrollTo(RecceScrollView root, String argument) {
    // A null or empty argument means no command, so nothing scrolls.
    if (TextUtils.isEmpty(argument)) {
      return;
    }

    try {
      JSONObject obj = new JSONObject(argument);
      boolean animated = obj.optBoolean("animated");
      // optInt returns 0 for a missing key and truncates a fractional number before the
      // dp-to-pixel conversion and rounding, e.g. x = 10 at density 2.5 gives 25.
      int x = Math.round(PixelUtil.dpToPx(obj.optInt("x")));
      int y = Math.round(PixelUtil.dpToPx(obj.optInt("y")));

      if (animated) {
        root.recceSmoothScrollTo(x, y);
      } else {
        root.recceScrollTo(x, y);
      }
    } catch (JSONException ignore) {
    }
  }

  @Override
  public void visitScrollToEnd(RecceScrollView root, String argument) {
    if (TextUtils.isEmpty(argument)) {
      return;
    }

    ((RecceContext) root.getContext()).runOnUIThread(() -> {
      // The body is posted to the UI thread, where the child's laid-out height is read. With no
      // child there is nothing to measure, so a retryable exception is thrown.
      View contentView = root.getChildAt(0);
      if (contentView == null) {
        throw new RetryableMountingLayerException("scrollToEnd called on ScrollView without child");
      }

      try {
        JSONObject obj = new JSONObject(argument);
        boolean animated = obj.optBoolean("animated");
        // The target is the content height plus the bottom padding, e.g. 2000 + 16 = 2016. The
        // horizontal position stays where it is.
        int bottom = contentView.getHeight() + root.getPaddingBottom();
        if (animated) {
          root.recceSmoothScrollTo(root.getScrollX(), bottom);
        } else {
          root.recceScrollTo(root.getScrollX(), bottom);
        }
      } catch (JSONException ignore) {
      }
    });
  }

  @Override
  public void visitShowsVerticalScrollIndicator(RecceScrollView root, boolean value) {
    root.setVerticalScrollBarEnabled(value);
  }

  @Override
  public void visitSnapToAlignment(RecceScrollView root, int snapToAlignment) {
    root.setSnapToAlignment(snapToAlignment);
  }

  @Override
  public void visitSnapToEnd(RecceScrollView root, boolean snapToEnd) {
    root.setSnapToEnd(snapToEnd);
  }

  @Override
  public void visitSnapToInterval(RecceScrollView root, float snapToInterval) {
    DisplayMetrics screenDisplayMetrics = DisplayMetricsHolder.getScreenDisplayMetrics();
    // The interval is given in dp and is multiplied by the screen density and truncated, e.g. 100
    // at density 2.75 gives 275 pixels.
    root.setSnapInterval((int) (snapToInterval * screenDisplayMetrics.density));
  }

  @Override
  public void visitSnapToOffsets(RecceScrollView root, String argument) {
    // An empty or null argument clears the snap offsets by passing null.
    if (TextUtils.isEmpty(argument)) {
      root.setSnapOffsets(null);
      return;
    }

    DisplayMetrics screenDisplayMetrics = DisplayMetricsHolder.getScreenDisplayMetrics();
    ArrayList<Integer> snapOffsets = new ArrayList<>();
    try {
      JSONArray list = new JSONArray(argument);
      for (int i = 0; i < list.length(); i++) {
        // Each entry is scaled by density and truncated. getDouble throws on a non-numeric entry,
        // so the whole list is dropped and the previous offsets stay, because setSnapOffsets is
        // only reached after the loop completes.
        snapOffsets.add((int) (list.getDouble(i) * screenDisplayMetrics.density));
      }
      root.setSnapOffsets(snapOffsets);
    } catch (JSONException ignore) {
    }
  }

  @Override
  public void visitSnapToStart(RecceScrollView root, boolean snapToStart) {
    root.setSnapToStart(snapToStart);
  }

  /**
   * Focusability follows the scroll-enabled state, so a view that cannot scroll also cannot take
   * focus.
   */
  public void setScrollEnabled(RecceScrollView root, boolean value) {
    root.setScrollEnabled(value);
    root.setFocusable(value);
  }

  @Override
  public String getName() {
    return RECCE_CLASS;
  }

  @Override
  public boolean onUpdateSelfProperty(@NonNull @NotNull View view, int key, BinReader reader) {
    // Dispatches on the property key to the matching visit method with this manager as the
    // visitor, and returns whatever the dispatcher reports.
    return PropVisitorAcceptIndex.accept(key, view, reader, this);
  }

  @Override
  public void visitAlwaysBounceHorizontal(RecceScrollView root, boolean value) {
  }

  @Override
  public void visitAlwaysBounceVertical(RecceScrollView root, boolean value) {
  }

  @Override
  public void visitAutomaticallyAdjustContentInsets(RecceScrollView root, boolean value) {

  }

  @Override
  public void visitBounces(RecceScrollView root, boolean value) {
  }

  @Override
  public void visitBouncesZoom(RecceScrollView root, boolean value) {
  }

  @Override
  public void visitCanCancelContentTouches(RecceScrollView root, boolean value) {
  }

  @Override
  public void visitCenterContent(RecceScrollView root, boolean value) {
  }

  @Override
  public void visitContentInset(RecceScrollView root, String argument) {
  }

  @Override
  public void visitContentInsetAdjustmentBehavior(RecceScrollView root, int optInt) {
  }

  @Override
  public void visitContentOffset(RecceScrollView root, String argument) {
  }

  @Override
  public void visitDirectionalLockEnabled(RecceScrollView root, boolean value) {
  }

  @Override
  public void visitIndicatorStyle(RecceScrollView root, int value) {
  }

  @Override
  public void visitMaintainVisibleContentPosition(RecceScrollView root, String argument) {
  }

  @Override
  public void visitMaximumZoomScale(RecceScrollView root, float value) {
  }

  @Override
  public void visitOnScrollToTop(RecceScrollView root) {
  }

  @Override
  public void visitPinchGestureEnabled(RecceScrollView root, boolean value) {
  }

  @Override
  public void visitScrollEventThrottle(RecceScrollView root, int value) {

  }

  @Override
  public void visitScrollIndicatorInsets(RecceScrollView root, String argument) {
  }

  @Override
  public void visitScrollsToTop(RecceScrollView root, boolean value) {
  }

  @Override
  public void visitZoomScale(RecceScrollView root, float value) {
  }
}
