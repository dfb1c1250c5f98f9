// Stands in for Recce's generated prop table of scroll views: the scroll-only props by index, in name order (visitAlwaysBounceHorizontal ... visitZoomScale).
package com.meituan.android.recce.views.scroll.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;

public class PropVisitorAcceptIndex {
    @SuppressWarnings("unchecked")
    public static boolean accept(int index, View view, BinReader reader, PropVisitor visitor) {
        switch (index) {
            case 0:
                visitor.visitAlwaysBounceHorizontal(view, reader.getBool());
                return true;
            case 1:
                visitor.visitAlwaysBounceVertical(view, reader.getBool());
                return true;
            case 2:
                visitor.visitAutomaticallyAdjustContentInsets(view, reader.getBool());
                return true;
            case 3:
                visitor.visitBounces(view, reader.getBool());
                return true;
            case 4:
                visitor.visitBouncesZoom(view, reader.getBool());
                return true;
            case 5:
                visitor.visitCanCancelContentTouches(view, reader.getBool());
                return true;
            case 6:
                visitor.visitCenterContent(view, reader.getBool());
                return true;
            case 7:
                visitor.visitContentInset(view, reader.getString());
                return true;
            case 8:
                visitor.visitContentInsetAdjustmentBehavior(view, reader.getInt());
                return true;
            case 9:
                visitor.visitContentOffset(view, reader.getString());
                return true;
            case 10:
                visitor.visitDirectionalLockEnabled(view, reader.getBool());
                return true;
            case 11:
                visitor.visitEndFillColor(view, reader.getInt());
                return true;
            case 12:
                visitor.visitIndicatorStyle(view, reader.getInt());
                return true;
            case 13:
                visitor.visitMaintainVisibleContentPosition(view, reader.getString());
                return true;
            case 14:
                visitor.visitMaximumZoomScale(view, reader.getFloat());
                return true;
            case 15:
                visitor.visitNestedScrollEnabled(view, reader.getBool());
                return true;
            case 16:
                visitor.visitOnMomentumScrollBegin(view);
                return true;
            case 17:
                visitor.visitOnMomentumScrollEnd(view);
                return true;
            case 18:
                visitor.visitOnScroll(view);
                return true;
            case 19:
                visitor.visitOnScrollBeginDrag(view);
                return true;
            case 20:
                visitor.visitOnScrollEndDrag(view);
                return true;
            case 21:
                visitor.visitOnScrollToTop(view);
                return true;
            case 22:
                visitor.visitPinchGestureEnabled(view, reader.getBool());
                return true;
            case 23:
                visitor.visitRemoveClippedSubviews(view, reader.getBool());
                return true;
            case 24:
                visitor.visitScrollEventThrottle(view, reader.getInt());
                return true;
            case 25:
                visitor.visitScrollIndicatorInsets(view, reader.getString());
                return true;
            case 26:
                visitor.visitScrollTo(view, reader.getString());
                return true;
            case 27:
                visitor.visitScrollToEnd(view, reader.getString());
                return true;
            case 28:
                visitor.visitScrollsToTop(view, reader.getBool());
                return true;
            case 29:
                visitor.visitSnapToAlignment(view, reader.getInt());
                return true;
            case 30:
                visitor.visitSnapToOffsets(view, reader.getString());
                return true;
            case 31:
                visitor.visitZoomScale(view, reader.getFloat());
                return true;
            default:
                return false;
        }
    }
}
