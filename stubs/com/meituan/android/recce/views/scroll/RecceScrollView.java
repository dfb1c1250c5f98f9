// Stands in for Recce's vertical scroll view: the page's scroll props (paging, snapping, momentum, fill color, overflow) on Android's ScrollView, with scroll events sent to the page.
package com.meituan.android.recce.views.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.meituan.android.recce.props.gens.Overflow;

import java.util.List;

public class RecceScrollView extends ScrollView {
    private final FpsListener fpsListener;
    private boolean scrollEnabled = true;
    private boolean pagingEnabled;
    private boolean sendMomentumEvents;
    private boolean disableIntervalMomentum;
    private boolean supportOnScrollEvent;
    private boolean supportOnScrollBeginDragEvent;
    private boolean supportOnScrollEndDragEvent;
    private boolean removeClippedSubviews;
    private boolean snapToStart = true;
    private boolean snapToEnd = true;
    private int snapToAlignment;
    private int snapInterval;
    private List<Integer> snapOffsets;
    private float decelerationRate = 0.985f;
    private int endFillColor;
    private Overflow overflow = Overflow.scroll;
    private boolean dragging;

    public RecceScrollView(Context context, FpsListener fpsListener) {
        super(context);
        this.fpsListener = fpsListener;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setSendMomentumEvents(boolean sendMomentumEvents) {
        this.sendMomentumEvents = sendMomentumEvents;
    }

    public void setDisableIntervalMomentum(boolean disableIntervalMomentum) {
        this.disableIntervalMomentum = disableIntervalMomentum;
    }

    public void setSupportOnScrollEvent(boolean support) {
        supportOnScrollEvent = support;
    }

    public void setSupportOnScrollBeginDragEvent(boolean support) {
        supportOnScrollBeginDragEvent = support;
    }

    public void setSupportOnScrollEndDragEvent(boolean support) {
        supportOnScrollEndDragEvent = support;
    }

    public void setRemoveClippedSubviews(boolean removeClippedSubviews) {
        this.removeClippedSubviews = removeClippedSubviews;
    }

    public boolean getRemoveClippedSubviews() {
        return removeClippedSubviews;
    }

    public void setSnapToStart(boolean snapToStart) {
        this.snapToStart = snapToStart;
    }

    public void setSnapToEnd(boolean snapToEnd) {
        this.snapToEnd = snapToEnd;
    }

    public void setSnapToAlignment(int snapToAlignment) {
        this.snapToAlignment = snapToAlignment;
    }

    public void setSnapInterval(int snapInterval) {
        this.snapInterval = snapInterval;
    }

    public void setSnapOffsets(List<Integer> snapOffsets) {
        this.snapOffsets = snapOffsets;
    }

    public void setDecelerationRate(float decelerationRate) {
        this.decelerationRate = decelerationRate;
    }

    public void setEndFillColor(int endFillColor) {
        if (this.endFillColor != endFillColor) {
            this.endFillColor = endFillColor;
            invalidate();
        }
    }

    public void setOverflow(Overflow overflow) {
        this.overflow = overflow;
        invalidate();
    }

    public void recceScrollTo(int x, int y) {
        scrollTo(x, y);
    }

    public void recceSmoothScrollTo(int x, int y) {
        smoothScrollTo(x, y);
    }

    private int pagedOffset(int position, int size) {
        if (snapOffsets != null && !snapOffsets.isEmpty()) {
            int best = snapOffsets.get(0);
            for (int offset : snapOffsets) {
                if (Math.abs(offset - position) < Math.abs(best - position)) {
                    best = offset;
                }
            }
            return best;
        }
        int interval = snapInterval > 0 ? snapInterval : size;
        return interval <= 0 ? position : Math.round(position / (float) interval) * interval;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        boolean intercept = super.onInterceptTouchEvent(ev);
        if (intercept && !dragging) {
            dragging = true;
            if (supportOnScrollBeginDragEvent) {
                RecceScrollViewHelper.dispatchScrollBeginDragEvent(this);
            }
            if (fpsListener != null) {
                fpsListener.enableFpsListener("RecceScrollView");
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging && supportOnScrollEndDragEvent) {
                RecceScrollViewHelper.dispatchScrollEndDragEvent(this);
            }
            dragging = false;
            if (fpsListener != null) {
                fpsListener.disableFpsListener("RecceScrollView");
            }
            if (pagingEnabled || snapInterval > 0 || snapOffsets != null) {
                boolean result = super.onTouchEvent(ev);
                recceSmoothScrollTo(getScrollX(), pagedOffset(getScrollY(), getHeight()));
                return result;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocity) {
        if (sendMomentumEvents) {
            RecceScrollViewHelper.dispatchScrollMomentumBeginEvent(this);
        }
        if (!pagingEnabled && !disableIntervalMomentum) {
            super.fling((int) (velocity * Math.min(1f, decelerationRate / 0.985f)));
        }
        if (sendMomentumEvents) {
            postDelayed(() -> RecceScrollViewHelper.dispatchScrollMomentumEndEvent(this),
                    RecceScrollViewHelper.MOMENTUM_DELAY);
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (supportOnScrollEvent) {
            RecceScrollViewHelper.dispatchScrollEvent(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (endFillColor != 0 && getChildCount() > 0) {
            canvas.drawColor(endFillColor);
        }
        super.draw(canvas);
    }
}
