/*
 * Frame layout that watches the touches passing to its children and takes over a gesture once it
 * moves upward past the scaled paging touch slop, telling its listener when it does. ACTION_DOWN
 * records the start position, and each later ACTION_MOVE is compared against it.
 */
package com.meituan.android.hybridcashier.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class CreditBannerScrollerLayout extends FrameLayout {

    /**
     * ACTION_DOWN时的rawY，与后续MotionEvent的rawY比较，用来判断手势是否向上滑动
     */
    public float downY;
    public int touchSlop;
    public OnScrollListener listener;
    public Context context;

    public CreditBannerScrollerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setClickable(true);
        touchSlop = ViewConfiguration.get(this.context).getScaledPagingTouchSlop();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.downY = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Upward travel is positive here: downY 500 and rawY 470 give 30, which intercepts
                // when the slop is below 30. Raw screen coordinates are used, so the result does
                // not depend on where the children sit.
                if (-(event.getRawY() - downY) > this.touchSlop) {
                    if (this.listener != null) {
                        this.listener.onScrollFinish();
                    }
                    // Returning true hands the rest of the gesture to this layout, so the
                    // framework stops calling this method and the listener fires once per gesture.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.listener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScrollFinish();
    }
}
