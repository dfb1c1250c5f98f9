/*
 * Enlarges the touch area of chosen child views of a host ViewGroup by per-side slop margins and
 * forwards matching touches to them. addTouchArea registers or updates a view, which is held
 * weakly. takeItem both finds an entry and drops entries whose views are gone. On ACTION_DOWN,
 * onTouchEvent recomputes each entry's widened rectangle in host coordinates and remembers the
 * first hit. Only that down and the later up, pointer-up or cancel are rewritten into the target
 * view's coordinates and dispatched to it, once the constructor registers this as the host's touch
 * delegate.
 */
package com.sankuai.waimai.machpro.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 点击区域扩大
 */
public class MPHitSlopDelegate extends TouchDelegate {

    /**
     * Entries in registration order, created lazily by addTouchArea, so this may be null until
     * then. Where areas overlap the earliest entry wins, because onTouchEvent stops at the first
     * hit.
     */
    public ArrayList<MPTouchDelegateItem> items;
    public final ViewGroup hostView;
    /**
     * Scratch buffer for the host's window position, refilled on every ACTION_DOWN.
     */
    public final int[] windowLocation = new int[2];
    /**
     * When false, onTouchEvent returns false for every event and forwards nothing.
     */
    public boolean enabled = true;
    // 触点落在目标 View 外时，是否直接按屏幕坐标换算
    public boolean useRawTouch = false;
    /**
     * Entry chosen by the last ACTION_DOWN; kept until an up, pointer-up or cancel clears it.
     */
    public MPTouchDelegateItem touchedItem;

    public MPHitSlopDelegate(ViewGroup view) {
        // Hit testing here does not use the empty Rect given to TouchDelegate; it runs on each
        // entry's own bounds.
        super(new Rect(), view);
        hostView = view;
        view.setTouchDelegate(this);
    }

    /**
     * One registered view: a weak reference so the delegate does not keep the view alive, its slop
     * margins, and bounds and windowLocation that serve as scratch during ACTION_DOWN.
     */
    public static class MPTouchDelegateItem {

        public WeakReference<View> viewRef;
        public Rect slop;
        public Rect bounds = new Rect();
        public int[] windowLocation = new int[2];

        public MPTouchDelegateItem(View view, Rect slop) {
            this.viewRef = new WeakReference<>(view);
            this.slop = slop;
        }
    }

    /**
     * Registering the same view again updates its slop in place and moves the entry to the end of
     * the list. Slop values are pixels added outward on each side, e.g. offsetLeft 20 widens the
     * area 20 px to the left.
     */
    public final void addTouchArea(@NonNull View view, int offsetLeft, int offsetTop, int offsetRight, int offsetBottom) {

        if (items == null) {
            items = new ArrayList<>();
        }
        MPTouchDelegateItem exist = takeItem(view);
        if (exist != null) {
            exist.slop.set(offsetLeft, offsetTop, offsetRight, offsetBottom);
            items.add(exist);
        } else {
            MPTouchDelegateItem item = new MPTouchDelegateItem(view, new Rect(offsetLeft, offsetTop, offsetRight, offsetBottom));
            items.add(item);
        }
    }

    /**
     * Scans once, collecting entries whose weak view was cleared and the entry holding this exact
     * view (identity comparison). Both are removed from items; the match is returned so the caller
     * can re-add it, or null when absent.
     */
    public final MPTouchDelegateItem takeItem(View view) {
        if (items == null || items.isEmpty()) return null;

        MPTouchDelegateItem exist = null;
        List<MPTouchDelegateItem> emptyList = null;
        for (int i = 0; i < items.size(); i++) {
            MPTouchDelegateItem item = items.get(i);
            View pointerView = item.viewRef.get();
            if (pointerView == null) {
                if (emptyList == null) {
                    emptyList = new LinkedList<>();
                }
                emptyList.add(items.get(i));
            } else if (pointerView == view) {
                exist = items.get(i);
            }
        }
        if (emptyList != null && emptyList.size() > 0) {
            items.removeAll(emptyList);
        }
        if (exist != null) {
            items.remove(exist);
        }
        return exist;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (!enabled) {
            return false;
        }
        // Coordinates relative to the host, the same space the entry bounds are computed in.
        final int x = (int) motionEvent.getX();
        final int y = (int) motionEvent.getY();
        // Local hit for this event; it stays null for move and any other action, so those are not
        // forwarded.
        MPTouchDelegateItem touchedItem = null;
        int action = motionEvent.getActionMasked();
        // 其余事件不转发
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (items != null && !items.isEmpty()) {
                    // Window positions of host and views are refreshed on every down, so layout or
                    // scroll changes since the last touch are taken into account.
                    hostView.getLocationInWindow(windowLocation);
                    for (int i = 0, size = items.size(); i < size; i++) {
                        MPTouchDelegateItem item = items.get(i);
                        final int[] windowOffset = windowLocation;
                        if (item.viewRef != null && item.viewRef.get() != null) {
                            View view = item.viewRef.get();
                            view.getLocationInWindow(item.windowLocation);
                            item.bounds.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                            // Moves the view's rectangle to its window position minus the host's,
                            // giving it in host coordinates, before widening by the slop. E.g.
                            // view at window x 110, host at window x 100, slop left 20: bounds
                            // left becomes 10 - 20 = -10.
                            item.bounds.offsetTo(item.windowLocation[0] - windowOffset[0], item.windowLocation[1] - windowOffset[1]);
                            item.bounds.left -= item.slop.left;
                            item.bounds.right += item.slop.right;
                            item.bounds.top -= item.slop.top;
                            item.bounds.bottom += item.slop.bottom;
                        }

                        boolean contains = item.viewRef != null && item.viewRef.get() != null && item.bounds.contains(x, y);
                        if (contains) {
                            touchedItem = item;
                            break;
                        }
                    }
                }
                this.touchedItem = touchedItem;
                break;
            // These end the gesture: the remembered entry gets this final event, then is cleared
            // so no later event is forwarded without a new down.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedItem = this.touchedItem;
                this.touchedItem = null;
                break;
        }

        if (touchedItem != null && touchedItem.viewRef != null && touchedItem.viewRef.get() != null) {

            View pointerView = touchedItem.viewRef.get();

            // Screen coordinates decide whether the touch is on the target itself or only in its
            // slop.
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();

            int[] locations = new int[2];
            pointerView.getLocationOnScreen(locations);
            int left = locations[0];
            int top = locations[1];
            int bottom = top + pointerView.getHeight();
            int right = left + pointerView.getWidth();

            if (rawX >= left && rawX <= right && rawY >= top && rawY <= bottom) {
                // Inside the view: translate from host coordinates by the view's left and top.
                motionEvent.setLocation(x - pointerView.getLeft(), y - pointerView.getTop());
            } else if (useRawTouch) {
                motionEvent.setLocation(rawX - left, rawY - top);
            } else {
                // 将触点移到目标 View 边界内侧
                int offsetX = 0;
                int offsetY = 0;

                // Example: view left at screen x 100 and rawX 90 give offsetX 12, so the event
                // lands at x 2 inside the view; the extra 2 px keeps it off the exact edge.
                if (rawX < left) {
                    offsetX = left - rawX + 2;
                } else if (rawX > right) {
                    offsetX = right - rawX - 2;
                }
                if (rawY < top) {
                    offsetY = top - rawY + 2;
                } else if (rawY > bottom) {
                    offsetY = bottom - rawY - 2;
                }
                motionEvent.setLocation(rawX + offsetX - left, rawY + offsetY - top);
            }

            // The event object is changed in place, so the host's event carries the rewritten
            // location after this call.
            boolean consumed = pointerView.dispatchTouchEvent(motionEvent);
            return consumed;
        }
        return false;
    }
}
