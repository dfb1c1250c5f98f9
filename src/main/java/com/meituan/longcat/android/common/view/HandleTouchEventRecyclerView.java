/*
 * RecyclerView that hides the soft keyboard on every touch-down and then notifies an optional
 * callback. Both happen in dispatchTouchEvent, before the touch reaches children or scrolling, and
 * the event is then handled normally, so taps and scrolls still work.
 */
package com.meituan.longcat.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.longcat.android.utils.SoftKeyboardUtil;

public class HandleTouchEventRecyclerView extends RecyclerView {
    /**
     * Optional; read on each touch-down, so it may be set or cleared at any time.
     */
    public HideKeyboardCallback hideKeyboardCallback;

    public interface HideKeyboardCallback {
        void keyboardOnHide();
    }

    public HandleTouchEventRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HandleTouchEventRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // 按下时收起软键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SoftKeyboardUtil.getInstance().hideKeyboard(this);
            if (this.hideKeyboardCallback != null) {
                this.hideKeyboardCallback.keyboardOnHide();
            }
        }
        // The event is never consumed here; list scrolling and item clicks proceed as usual after
        // the keyboard is hidden.
        return super.dispatchTouchEvent(event);
    }

    public void setHideKeyboardCallback(HideKeyboardCallback callback) {
        this.hideKeyboardCallback = callback;
    }
}
