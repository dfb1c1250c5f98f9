/*
 * Wraps a window's Window.Callback so touch gestures can be observed. Each callback goes to the
 * wrapped delegate and returns its result, and touch events are also fed to a GestureDetector.
 * That detector reports presses, single taps and scrolling to the touch callback, and ignores
 * flings, long presses and show-press.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.os.Build;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Nullable;

class WindowCallback implements Window.Callback {

    /**
     * Must be non-null, because each forwarding method calls it without a check.
     */
    public Window.Callback delegate;

    /**
     * May be null; each gesture method checks it when the event arrives, so it can be set or
     * cleared after construction.
     */
    public WindowTouchCallBack touchCallback;

    public WindowCallback(Window.Callback callback, WindowTouchCallBack touchCallback) {
        this.delegate = callback;
        this.touchCallback = touchCallback;
    }

    /**
     * Key, shortcut, trackball and generic motion events pass straight through; only
     * dispatchTouchEvent feeds the gesture detector.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return delegate.dispatchKeyEvent(event);
    }

    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return delegate.dispatchKeyShortcutEvent(event);
    }

    /**
     * This field initializer runs before the constructor body, which causes no problem because the
     * listener reads touchCallback only when events arrive.
     */
    public GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
        @Override
        public final boolean onDown(MotionEvent e) {
            if (touchCallback != null) {
                touchCallback.onDown();
            }
            return false;
        }

        @Override
        public final void onShowPress(MotionEvent e) {

        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            // GestureDetector calls this when a touch lifts without having become a scroll or long
            // press, and it is reported as a click.
            if (touchCallback != null) {
                touchCallback.onClick();
            }
            return false;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (touchCallback != null) {
                // GestureDetector calls this on each move of a drag once past touch slop, so
                // onScroll can fire many times in one gesture.
                touchCallback.onScroll();
            }
            return false;
        }

        @Override
        public final void onLongPress(MotionEvent e) {

        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    });

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // The detector's return value is ignored and the event always reaches the delegate, so
        // gesture tracking never consumes or alters touch dispatch.
        gestureDetector.onTouchEvent(event);
        return delegate.dispatchTouchEvent(event);
    }

    @Override
    public final boolean dispatchTrackballEvent(MotionEvent event) {
        return delegate.dispatchTrackballEvent(event);
    }

    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent event) {
        return delegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Nullable
    @Override
    public final View onCreatePanelView(int featureId) {
        return delegate.onCreatePanelView(featureId);
    }

    @Override
    public final boolean onCreatePanelMenu(int featureId, Menu menu) {
        return delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public final boolean onPreparePanel(int featureId, View view, Menu menu) {
        return delegate.onPreparePanel(featureId, view, menu);
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        return delegate.onMenuOpened(featureId, menu);
    }

    @Override
    public final boolean onMenuItemSelected(int featureId, MenuItem item) {
        return delegate.onMenuItemSelected(featureId, item);
    }

    @Override
    public final void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        delegate.onWindowAttributesChanged(attrs);
    }

    @Override
    public final void onContentChanged() {
        delegate.onContentChanged();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        delegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final void onAttachedToWindow() {
        delegate.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        delegate.onDetachedFromWindow();
    }

    @Override
    public final void onPanelClosed(int featureId, Menu menu) {
        delegate.onPanelClosed(featureId, menu);
    }

    @Override
    public final boolean onSearchRequested() {
        return delegate.onSearchRequested();
    }

    @Override
    public final boolean onSearchRequested(SearchEvent searchEvent) {
        // The SearchEvent overload exists from API 23; below that this wrapper returns false
        // without calling the delegate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return delegate.onSearchRequested(searchEvent);
        } else {
            return false;
        }
    }

    @Nullable
    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return delegate.onWindowStartingActionMode(callback);
    }

    @Nullable
    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // The typed action-mode overload is also guarded at API 23; below it null is returned, so
        // no action mode is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return delegate.onWindowStartingActionMode(callback, type);
        } else {
            return null;
        }
    }

    @Override
    public final void onActionModeStarted(ActionMode mode) {
        delegate.onActionModeStarted(mode);
    }

    @Override
    public final void onActionModeFinished(ActionMode mode) {
        delegate.onActionModeFinished(mode);
    }
}
