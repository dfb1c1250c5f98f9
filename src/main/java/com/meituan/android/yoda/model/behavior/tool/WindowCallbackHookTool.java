/*
 * Wraps a window's callback so that each touch event reaches the original callback first and is
 * then recorded as behavior data. On a down it buffers a copy and, if the host handled the event,
 * walks the framework's hidden touch-target chain by reflection to remember the innermost
 * consuming view. Moves are sampled at a randomized interval into the same buffer. On up the
 * shared SlideEventIdentifier decides the gesture: a slide stores every buffered point as a
 * TouchEntry, otherwise one ClickEntry with the up position and consumer is stored, in both cases
 * only when collection is enabled, and the buffer is recycled either way.
 */
package com.meituan.android.yoda.model.behavior.tool;

import android.content.Context;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Nullable;

import com.meituan.android.yoda.interfaces.EmptyInterface;
import com.meituan.android.yoda.model.behavior.Printer;
import com.meituan.android.yoda.model.behavior.collection.DataKeeper;
import com.meituan.android.yoda.model.behavior.collection.Storage;
import com.meituan.android.yoda.model.behavior.entry.ClickEntry;
import com.meituan.android.yoda.model.behavior.entry.TouchEntry;
import com.meituan.android.yoda.util.ViewUtil;

import java.lang.reflect.Field;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 包装Window.Callback，采集触摸与点击行为
 */
public class WindowCallbackHookTool {

    public static void hook(Window window) {
        Window.Callback wrapper = window.getCallback();
        // 已经包装过的Callback不再重复包装
        if (!(wrapper instanceof EmptyInterface)) {
            // The current callback may be null when the window has none, and the wrapper is
            // installed anyway; every forwarding method checks for that.
            window.setCallback(new KMWindowCallback(window.getDecorView(), wrapper));
        }

    }

    /**
     * 劫持Window.Callback的触摸事件
     */
    public static class KMWindowCallback implements Window.Callback, EmptyInterface {

        /**
         * Root view of the window, supplying the Context and the starting point of the consumer
         * search.
         */
        public View decorView;
        /**
         * The callback that was replaced in hook, or null; all calls are forwarded to it.
         */
        public Window.Callback callback;

        public KMWindowCallback(View decorView, Window.Callback callback) {
            this.decorView = decorView;
            this.callback = callback;
        }

        /**
         * 先交给原Callback分发，再记录滑动轨迹或点击信息
         */
        @Override
        public final boolean dispatchTouchEvent(MotionEvent event) {
            // The host dispatch runs before anything is recorded, so the view tree has already
            // processed this event when its touch targets are read below.
            boolean hostHandled = callback != null && callback.dispatchTouchEvent(event);
            View decorView = this.decorView;

            Context context = decorView.getContext();
            // The classifier is created lazily on the first touch and then reused by all windows
            // through the static field.
            if (TouchEventDispatcher.slideIdentifier == null) {
                TouchEventDispatcher.slideIdentifier = new SlideEventIdentifier(context.getApplicationContext());
            }

            // Down starts a gesture: the classifier records its origin and a copy from obtain is
            // buffered, because the passed event does not belong to this wrapper. Actions other
            // than down, move and up, such as cancel, are passed through without being recorded.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                TouchEventDispatcher.slideIdentifier.trackEvent(event);
                TouchEventDispatcher.events.add(MotionEvent.obtain(event));
                // The consumer is searched for only when the host reported handling the down.
                if (hostHandled) {
                    /**
                     * 记录消费事件的元素信息
                     */
                    View consumerView = null;
                    if (decorView instanceof ViewGroup) {
                        // The reflected fields are resolved once and cached in ConsumerFinder; if
                        // a lookup throws, the field stays null and the lookup is tried again on
                        // the next handled down.
                        if (ConsumerFinder.firstTouchTargetField == null) {
                            try {
                                (ConsumerFinder.firstTouchTargetField = ViewGroup.class.getDeclaredField("mFirstTouchTarget"))
                                        .setAccessible(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (ConsumerFinder.childField == null) {
                            try {
                                // child is looked up on the declared type of mFirstTouchTarget, so
                                // it can only be found after the first lookup has succeeded.
                                Field firstTouchTarget = ConsumerFinder.firstTouchTargetField;
                                if (firstTouchTarget != null) {
                                    (ConsumerFinder.childField = firstTouchTarget.getType().getDeclaredField("child"))
                                            .setAccessible(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // If either field is missing, consumerView stays null, and the click is
                        // later recorded under the empty-zone name.
                        if (ConsumerFinder.firstTouchTargetField != null && ConsumerFinder.childField != null) {
                            ViewGroup viewGroup = (ViewGroup) decorView;
                            consumerView = ConsumerFinder.findTouchTarget(viewGroup);
                            // 沿触摸目标链找到最内层消费事件的View
                            while (true) {
                                View childView;
                                if (consumerView instanceof ViewGroup) {
                                    childView = ConsumerFinder.findTouchTarget((ViewGroup) consumerView);
                                } else {
                                    childView = null;
                                }
                                if (childView == null) {
                                    break;
                                }
                                consumerView = childView;
                            }
                        }
                    }
                    TouchEventDispatcher.consumerView = consumerView;
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                long now = System.currentTimeMillis();
                long lastMoveTime = TouchEventDispatcher.lastMoveTime;
                boolean needRecord = false;
                // 按10~19ms的随机间隔对移动事件采样
                if (lastMoveTime <= 0 || now - lastMoveTime > (10 + TouchEventDispatcher.random.nextInt(10))) {
                    TouchEventDispatcher.lastMoveTime = now;
                    needRecord = true;
                }
                if (needRecord) {
                    TouchEventDispatcher.slideIdentifier.trackEvent(event);
                    TouchEventDispatcher.events.add(MotionEvent.obtain(event));
                } else {
                    ScheduledExecutorService executor = Printer.executor;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Up completes the classification against the down position and time saved
                // earlier, so isSlide describes the whole gesture.
                TouchEventDispatcher.slideIdentifier.trackEvent(event);
                if (TouchEventDispatcher.slideIdentifier.isSlide) {
                    // The up point is buffered only for a slide, where it becomes the last point
                    // of the track.
                    TouchEventDispatcher.events.add(MotionEvent.obtain(event));
                    if (TouchEventDispatcher.events.size() > 0) {
                        DataKeeper keeper = DataKeeper.getInstance();
                        // When collection is disabled the buffer is still recycled and cleared
                        // below, so no events carry over into the next gesture.
                        if (keeper.collectEnabled) {
                            for (MotionEvent trackedEvent : TouchEventDispatcher.events) {
                                Storage<TouchEntry> touchStorage = keeper.touchStorage;
                                float rawX = trackedEvent.getRawX();
                                float rawY = trackedEvent.getRawY();
                                int pointerCount = trackedEvent.getPointerCount();
                                // The time comes from the keeper as each entry is built, not from
                                // the MotionEvent's own event time.
                                long timestamp = keeper.getTimestamp();
                                // A pooled entry is reused when one is available; otherwise a new
                                // one is built, and both paths set the same four fields.
                                TouchEntry entry = TouchEntry.pool.acquire();
                                if (entry == null) {
                                    entry = new TouchEntry(rawX, rawY, pointerCount, timestamp);
                                } else {
                                    entry.x = rawX;
                                    entry.y = rawY;
                                    entry.pointerCount = pointerCount;
                                    entry.timestamp = timestamp;
                                }
                                touchStorage.add(entry);
                            }
                        }
                        // Every buffered event was obtained by this class, so each one is recycled
                        // here before the list is cleared.
                        for (MotionEvent bufferedEvent : TouchEventDispatcher.events) {
                            bufferedEvent.recycle();
                        }
                        TouchEventDispatcher.events.clear();
                    }
                } else {
                    // A non-slide drops the buffered down and move copies, and the gesture is
                    // stored as a single click at the up position.
                    for (MotionEvent bufferedEvent : TouchEventDispatcher.events) {
                        bufferedEvent.recycle();
                    }
                    TouchEventDispatcher.events.clear();
                    DataKeeper keeper = DataKeeper.getInstance();
                    View consumerView = TouchEventDispatcher.consumerView;
                    if (keeper.collectEnabled) {
                        Storage<ClickEntry> clickStorage = keeper.clickStorage;
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        String viewName;
                        // A null consumer means the host did not handle the down or reflection
                        // failed; its id still comes from ViewUtil.getViewId with null passed as
                        // is.
                        if (consumerView == null) {
                            viewName = "Empty Zone";
                        } else {
                            viewName = consumerView.getClass().getName();
                        }
                        int viewId = ViewUtil.getViewId(consumerView);
                        // The ClickEntry pool works the same way as the TouchEntry pool above.
                        ClickEntry entry = ClickEntry.pool.acquire();
                        if (entry == null) {
                            entry = new ClickEntry(rawX, rawY, viewName, viewId);
                        } else {
                            entry.x = rawX;
                            entry.y = rawY;
                            entry.viewName = viewName;
                            entry.viewId = viewId;
                        }
                        clickStorage.add(entry);
                    }
                }
                ScheduledExecutorService executor = Printer.executor;
                // Cleared after every up so the next gesture cannot inherit this consumer.
                TouchEventDispatcher.consumerView = null;
            }
            // The host's result is returned unchanged, so recording never changes whether the
            // touch counts as handled.
            return hostHandled;
        }

        /**
         * From here on every method only forwards to the wrapped callback, returning false or
         * null, or doing nothing, when that callback is null.
         */
        @Override
        public final boolean dispatchKeyEvent(KeyEvent event) {
            return callback != null && callback.dispatchKeyEvent(event);
        }

        @Override
        public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return callback != null && callback.dispatchKeyShortcutEvent(event);
        }

        @Override
        public final boolean dispatchTrackballEvent(MotionEvent event) {
            return callback != null && callback.dispatchTrackballEvent(event);
        }

        @Override
        public final boolean dispatchGenericMotionEvent(MotionEvent event) {
            return callback != null && callback.dispatchGenericMotionEvent(event);
        }

        @Override
        public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return callback != null && callback.dispatchPopulateAccessibilityEvent(event);
        }

        @Nullable
        @Override
        public final View onCreatePanelView(int featureId) {
            return callback == null ? null : callback.onCreatePanelView(featureId);
        }

        @Override
        public final boolean onCreatePanelMenu(int featureId, Menu menu) {
            return callback != null && callback.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public final boolean onPreparePanel(int featureId, View view, Menu menu) {
            return callback != null && callback.onPreparePanel(featureId, view, menu);
        }

        @Override
        public final boolean onMenuOpened(int featureId, Menu menu) {
            return callback != null && callback.onMenuOpened(featureId, menu);
        }

        @Override
        public final boolean onMenuItemSelected(int featureId, MenuItem item) {
            return callback != null && callback.onMenuItemSelected(featureId, item);
        }

        @Override
        public final void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            if (callback != null) {
                callback.onWindowAttributesChanged(attrs);
            }
        }

        @Override
        public final void onContentChanged() {
            if (callback != null) {
                callback.onContentChanged();
            }
        }

        @Override
        public final void onWindowFocusChanged(boolean hasFocus) {
            if (callback != null) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }

        @Override
        public final void onAttachedToWindow() {
            if (callback != null) {
                callback.onAttachedToWindow();
            }
        }

        @Override
        public final void onDetachedFromWindow() {
            if (callback != null) {
                callback.onDetachedFromWindow();
            }
        }

        @Override
        public final void onPanelClosed(int featureId, Menu menu) {
            if (callback != null) {
                callback.onPanelClosed(featureId, menu);
            }
        }

        @Override
        public final boolean onSearchRequested() {
            return callback != null && callback.onSearchRequested();
        }

        @Override
        public final boolean onSearchRequested(SearchEvent searchEvent) {
            // Below API M the wrapped callback is not consulted and false is returned.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && callback != null && callback.onSearchRequested(searchEvent);
        }

        @Nullable
        @Override
        public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            // The parameter named callback shadows the field, so this.callback refers to the
            // wrapped one.
            return this.callback != null ? this.callback.onWindowStartingActionMode(callback) : null;
        }

        @Nullable
        @Override
        public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            // Below API M this overload returns null without calling the wrapped callback.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.callback != null
                    ? this.callback.onWindowStartingActionMode(callback, type) : null;
        }

        @Override
        public final void onActionModeStarted(ActionMode mode) {
            if (callback != null) {
                callback.onActionModeStarted(mode);
            }
        }

        @Override
        public final void onActionModeFinished(ActionMode mode) {
            if (callback != null) {
                callback.onActionModeFinished(mode);
            }
        }
    }
}
