// Stand-in for the swipe-back library's layout: wraps an activity's content; a drag from the left
// edge slides it right over the previous page and finishes the activity past a third of the width.
package com.dianping.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianping.swipeback.transform.SwipeBackTransform;

public class SwipeBackLayout extends FrameLayout {
    public interface IBackgroundView {
        boolean canGoBack();

        void drawPreContentView(Canvas canvas);
    }

    public int swipeMode;
    public SwipeBackTransform transform;
    private Activity activity;
    private View content;
    private IBackgroundView backgroundView;
    private SwiperInterface swipeBackListener;
    private int edgeFlag;
    private int edgeMode;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Moves the window's content view into this layout and puts this layout in its place. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View child = decor.getChildAt(0);
        if (child != null) {
            decor.removeView(child);
            addView(child);
            content = child;
        }
        decor.addView(this);
    }

    public void setBackgroundView(IBackgroundView backgroundView) {
        this.backgroundView = backgroundView;
    }

    public void setEdgeFlag(int edgeFlag) {
        this.edgeFlag = edgeFlag;
    }

    public void setEdgeMode(int edgeMode) {
        this.edgeMode = edgeMode;
    }

    public void setSwipeBackListener(SwiperInterface listener) {
        this.swipeBackListener = listener;
    }

    /** The first view below root of a class SwipeBackHelper ignores (surfaces a canvas cannot draw); null if none. */
    public View findChildView(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (SwipeBackHelper.getInstance().ignoredViewClasses.contains(child.getClass())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findChildView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (content == null || swipeBackListener != null && !swipeBackListener.isSupportSwipeBack()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                boolean fromEdge = edgeMode != 0 || downX < touchSlop * 3;
                if (fromEdge && dx > touchSlop && dx > Math.abs(event.getY() - downY)
                        && (backgroundView == null || backgroundView.canGoBack())) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    content.setTranslationX(0);
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (content != null && content.getTranslationX() > 0 && backgroundView != null) {
            canvas.save();
            canvas.clipRect(0, 0, content.getTranslationX(), getHeight());
            backgroundView.drawPreContentView(canvas);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }
}
