/*
 * Static fallbacks behind ContainerView's default methods.
 */
package com.meituan.android.neohybrid.protocol.container;

// Default implementations for ContainerView; they do nothing.
public final class ContainerViewUtils {
    public static void onPageFinished(ContainerView containerView, int progress, String str) {
    }

    public static void notifyConfigChanged(ContainerView containerView) {
    }

    public static boolean isNoSwipeBack(ContainerView containerView) {
        // Returns false, so swipe-back is not blocked for any view that does not override
        // isNoSwipeBack.
        return false;
    }
}
