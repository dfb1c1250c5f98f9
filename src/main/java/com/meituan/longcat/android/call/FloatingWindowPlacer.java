package com.meituan.longcat.android.call;

/**
 * Posted runnable that records the floating view's measured size and pins it horizontally. Mode 0
 * pins it left and other modes pin it right. y is kept.
 */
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
                FloatingWindowManager floatingWindowManager = this.manager;
                // getWidth and getHeight are 0 until layout, which is why this runs from a post.
                floatingWindowManager.floatingWidth = floatingWindowManager.floatingView.getWidth();
                floatingWindowManager.floatingHeight = floatingWindowManager.floatingView.getHeight();
                floatingWindowManager.position.x = floatingWindowManager.dpToPx(12.0f);
                floatingWindowManager.floatingView.setX(floatingWindowManager.position.x);
                floatingWindowManager.floatingView.setY(floatingWindowManager.position.y);
                return;
            default:
                FloatingWindowManager floatingWindowManager2 = this.manager;
                floatingWindowManager2.floatingWidth = floatingWindowManager2.floatingView.getWidth();
                floatingWindowManager2.floatingHeight = floatingWindowManager2.floatingView.getHeight();
                // For example, with screenWidth 1080, dpToPx(12) = 36 and width 300, x = 744.
                floatingWindowManager2.position.x = (floatingWindowManager2.screenWidth - floatingWindowManager2.dpToPx(12.0f)) - floatingWindowManager2.floatingWidth;
                floatingWindowManager2.floatingView.setX(floatingWindowManager2.position.x);
                floatingWindowManager2.floatingView.setY(floatingWindowManager2.position.y);
                return;
        }
    }
}
