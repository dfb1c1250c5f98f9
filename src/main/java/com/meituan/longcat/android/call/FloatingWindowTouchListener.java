/*
 * Touch handler for the floating window, with three modes that share one drag model. On DOWN the
 * finger's raw screen position and the window origin are recorded on the manager. On MOVE the
 * window is placed at that origin plus the finger's displacement, with y clamped between topLimit
 * and bottomLimit. Mode 0 drags the full window and snaps to an edge on every UP. Mode 1 reacts to
 * the left-arrow state and the default mode to the right-arrow state, and both use touchSlop to
 * tell a tap from a drag: a drag snaps to an edge, while a tap re-expands the window through
 * FloatingWindowPlacer.
 */
package com.meituan.longcat.android.call;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

public final class FloatingWindowTouchListener implements View.OnTouchListener {
    public final int mode;
    public final FloatingWindowManager manager;

    public FloatingWindowTouchListener(FloatingWindowManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        FloatingWindowManager floatingWindowManager = this.manager;
        switch (this.mode) {
            case 0:
                // Any action other than ACTION_DOWN, ACTION_UP and ACTION_MOVE returns false and
                // leaves the event unconsumed.
                int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action != MotionEvent.ACTION_MOVE) {
                            return false;
                        }
                        // viewStartX/viewStartY hold the current finger position. The new origin
                        // is the down origin plus the finger displacement, e.g. downRawX 100,
                        // touchDownX 500 and raw x 560 give x 160.
                        floatingWindowManager.viewStartX = (int) event.getRawX();
                        floatingWindowManager.viewStartY = (int) event.getRawY();
                        Point point = floatingWindowManager.position;
                        point.x = (floatingWindowManager.downRawX + floatingWindowManager.viewStartX) - floatingWindowManager.touchDownX;
                        point.y = (floatingWindowManager.downRawY + floatingWindowManager.viewStartY) - floatingWindowManager.touchDownY;
                        // Clamps y into the range topLimit to bottomLimit; if topLimit exceeded
                        // bottomLimit, topLimit would win because max is applied last.
                        point.y = Math.max(floatingWindowManager.topLimit, Math.min(point.y, floatingWindowManager.bottomLimit));
                        floatingWindowManager.floatingView.setX(floatingWindowManager.position.x);
                        floatingWindowManager.floatingView.setY(floatingWindowManager.position.y);
                    } else {
                        // Mode 0 has no tap check, so even a touch that never moved ends in
                        // snapToEdge.
                        floatingWindowManager.snapToEdge();
                    }
                } else {
                    floatingWindowManager.touchDownX = (int) event.getRawX();
                    floatingWindowManager.touchDownY = (int) event.getRawY();
                    Point point = floatingWindowManager.position;
                    // The origin is first taken from position and then replaced by the view's own
                    // x and y, so the drag starts from where the view is actually drawn.
                    floatingWindowManager.downRawX = point.x;
                    floatingWindowManager.downRawY = point.y;
                    floatingWindowManager.downRawX = (int) floatingWindowManager.floatingView.getX();
                    floatingWindowManager.downRawY = (int) floatingWindowManager.floatingView.getY();
                }
                // Returning true for DOWN is what makes Android deliver the following MOVE and UP
                // events to this listener.
                return true;
            case 1:
                int action2 = event.getAction();
                if (action2 != MotionEvent.ACTION_DOWN) {
                    if (action2 != MotionEvent.ACTION_UP) {
                        if (action2 != MotionEvent.ACTION_MOVE) {
                            return false;
                        }
                        floatingWindowManager.viewStartX = (int) event.getRawX();
                        floatingWindowManager.viewStartY = (int) event.getRawY();
                        Point point = floatingWindowManager.position;
                        point.x = (floatingWindowManager.downRawX + floatingWindowManager.viewStartX) - floatingWindowManager.touchDownX;
                        point.y = (floatingWindowManager.downRawY + floatingWindowManager.viewStartY) - floatingWindowManager.touchDownY;
                        point.y = Math.max(floatingWindowManager.topLimit, Math.min(point.y, floatingWindowManager.bottomLimit));
                        floatingWindowManager.floatingView.setX(floatingWindowManager.position.x);
                        floatingWindowManager.floatingView.setY(floatingWindowManager.position.y);
                        // dragged is set true on DOWN and cleared once the finger strays beyond
                        // touchSlop on either axis. Nothing sets it back during the gesture, so a
                        // true value on UP means the gesture stayed a tap.
                        if (Math.abs(floatingWindowManager.viewStartX - floatingWindowManager.touchDownX) > floatingWindowManager.touchSlop || Math.abs(floatingWindowManager.viewStartY - floatingWindowManager.touchDownY) > floatingWindowManager.touchSlop) {
                            floatingWindowManager.dragged = false;
                        }
                        // Any leftward displacement, even within slop, while the left arrow is
                        // visible re-shows the container and hides the arrow mid-drag.
                        if (floatingWindowManager.viewStartX - floatingWindowManager.touchDownX < 0 && floatingWindowManager.leftArrow.getVisibility() == View.VISIBLE) {
                            floatingWindowManager.container.setVisibility(View.VISIBLE);
                            floatingWindowManager.leftArrow.setVisibility(View.GONE);
                        }
                    } else if (!floatingWindowManager.dragged) {
                        floatingWindowManager.snapToEdge();
                    } else {
                        // A tap restores the expanded window: both arrows hide, and the placer
                        // (mode 1, right edge) is posted so it measures the container after it
                        // becomes visible.
                        floatingWindowManager.container.setVisibility(View.VISIBLE);
                        floatingWindowManager.leftArrow.setVisibility(View.GONE);
                        floatingWindowManager.rightArrow.setVisibility(View.GONE);
                        floatingWindowManager.container.post(new FloatingWindowPlacer(floatingWindowManager, 1));
                        floatingWindowManager.setTouchListeners();
                    }
                } else {
                    // Unlike mode 0, DOWN takes the origin from position rather than from the
                    // view's drawn x and y.
                    floatingWindowManager.dragged = true;
                    floatingWindowManager.touchDownX = (int) event.getRawX();
                    floatingWindowManager.touchDownY = (int) event.getRawY();
                    Point point = floatingWindowManager.position;
                    floatingWindowManager.downRawX = point.x;
                    floatingWindowManager.downRawY = point.y;
                }
                return true;
            default:
                int action3 = event.getAction();
                if (action3 != MotionEvent.ACTION_DOWN) {
                    if (action3 != MotionEvent.ACTION_UP) {
                        if (action3 != MotionEvent.ACTION_MOVE) {
                            return false;
                        }
                        floatingWindowManager.viewStartX = (int) event.getRawX();
                        floatingWindowManager.viewStartY = (int) event.getRawY();
                        // This mode also shifts x left by 70dp, e.g. origin 0, finger +100px and
                        // 70dp as 210px give x -110.
                        floatingWindowManager.position.x = ((floatingWindowManager.downRawX + floatingWindowManager.viewStartX) - floatingWindowManager.touchDownX) - floatingWindowManager.dpToPx(70.0f);
                        Point point = floatingWindowManager.position;
                        point.y = (floatingWindowManager.downRawY + floatingWindowManager.viewStartY) - floatingWindowManager.touchDownY;
                        point.y = Math.max(floatingWindowManager.topLimit, Math.min(point.y, floatingWindowManager.bottomLimit));
                        floatingWindowManager.floatingView.setX(floatingWindowManager.position.x);
                        floatingWindowManager.floatingView.setY(floatingWindowManager.position.y);
                        if (Math.abs(floatingWindowManager.viewStartX - floatingWindowManager.touchDownX) > floatingWindowManager.touchSlop || Math.abs(floatingWindowManager.viewStartY - floatingWindowManager.touchDownY) > floatingWindowManager.touchSlop) {
                            floatingWindowManager.dragged = false;
                        }
                        // Mirror of mode 1: any rightward displacement while the right arrow is
                        // visible re-shows the container.
                        if (floatingWindowManager.viewStartX - floatingWindowManager.touchDownX > 0 && floatingWindowManager.rightArrow.getVisibility() == View.VISIBLE) {
                            floatingWindowManager.container.setVisibility(View.VISIBLE);
                            floatingWindowManager.rightArrow.setVisibility(View.GONE);
                        }
                    } else if (!floatingWindowManager.dragged) {
                        floatingWindowManager.snapToEdge();
                    } else {
                        floatingWindowManager.container.setVisibility(View.VISIBLE);
                        floatingWindowManager.leftArrow.setVisibility(View.GONE);
                        floatingWindowManager.rightArrow.setVisibility(View.GONE);
                        // A tap here posts the placer in mode 0, pinning the window 12dp from the
                        // left edge.
                        floatingWindowManager.floatingView.post(new FloatingWindowPlacer(floatingWindowManager, 0));
                        floatingWindowManager.setTouchListeners();
                    }
                } else {
                    floatingWindowManager.dragged = true;
                    floatingWindowManager.touchDownX = (int) event.getRawX();
                    floatingWindowManager.touchDownY = (int) event.getRawY();
                    Point point = floatingWindowManager.position;
                    floatingWindowManager.downRawX = point.x;
                    floatingWindowManager.downRawY = point.y;
                }
                return true;
        }
    }
}
