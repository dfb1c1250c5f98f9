// Stands in for Recce's generated prop visitor of scroll views: the props only scroll views have.
package com.meituan.android.recce.views.scroll.props.gens;

public interface PropVisitor<T> {
    void visitAlwaysBounceHorizontal(T view, boolean value);

    void visitAlwaysBounceVertical(T view, boolean value);

    void visitAutomaticallyAdjustContentInsets(T view, boolean value);

    void visitBounces(T view, boolean value);

    void visitBouncesZoom(T view, boolean value);

    void visitCanCancelContentTouches(T view, boolean value);

    void visitCenterContent(T view, boolean value);

    void visitContentInset(T view, String value);

    void visitContentInsetAdjustmentBehavior(T view, int value);

    void visitContentOffset(T view, String value);

    void visitDirectionalLockEnabled(T view, boolean value);

    void visitEndFillColor(T view, int value);

    void visitIndicatorStyle(T view, int value);

    void visitMaintainVisibleContentPosition(T view, String value);

    void visitMaximumZoomScale(T view, float value);

    void visitNestedScrollEnabled(T view, boolean value);

    void visitOnMomentumScrollBegin(T view);

    void visitOnMomentumScrollEnd(T view);

    void visitOnScroll(T view);

    void visitOnScrollBeginDrag(T view);

    void visitOnScrollEndDrag(T view);

    void visitOnScrollToTop(T view);

    void visitPinchGestureEnabled(T view, boolean value);

    void visitRemoveClippedSubviews(T view, boolean value);

    void visitScrollEventThrottle(T view, int value);

    void visitScrollIndicatorInsets(T view, String value);

    void visitScrollTo(T view, String value);

    void visitScrollToEnd(T view, String value);

    void visitScrollsToTop(T view, boolean value);

    void visitSnapToAlignment(T view, int value);

    void visitSnapToOffsets(T view, String value);

    void visitZoomScale(T view, float value);
}
