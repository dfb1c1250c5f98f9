/*
 * Meant to be posted, as the touch listener does, so that floatingView is laid out before its size
 * is read. It records the view's width and height on the manager, then pins the window 12dp from
 * the left edge (mode 0) or the right edge (other modes), keeping the current y.
 */
package com.meituan.longcat.android.call;

public final class FloatingWindowPlacer implements Runnable {
    public final int mode;
    public final FloatingWindowManager manager;

    public FloatingWindowPlacer(FloatingWindowManager floatingWindowManager, int mode) {
        this.mode = mode;
        this.manager = floatingWindowManager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.manager.floatingWidth = this.manager.floatingView.getWidth();
                this.manager.floatingHeight = this.manager.floatingView.getHeight();
                this.manager.position.x = this.manager.dpToPx(12.0f);
                this.manager.floatingView.setX(this.manager.position.x);
                this.manager.floatingView.setY(this.manager.position.y);
                return;
            default:
                this.manager.floatingWidth = this.manager.floatingView.getWidth();
                this.manager.floatingHeight = this.manager.floatingView.getHeight();
                // The right-edge x subtracts both the margin and the measured width, e.g.
                // 1080-36-300=744 when 12dp is 36px and the view is 300px wide.
                this.manager.position.x = (this.manager.screenWidth - this.manager.dpToPx(12.0f)) - this.manager.floatingWidth;
                this.manager.floatingView.setX(this.manager.position.x);
                this.manager.floatingView.setY(this.manager.position.y);
                return;
        }
    }
}
