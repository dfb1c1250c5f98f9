// Stands in for the privacy SDK's onActivityResult hooks: each begin/end pair the activities call
// around their result handling marks the calling thread as handling an activity result, so the
// privacy recorder can tell calls made for a result the user chose from the others.
package com.meituan.android.privacy.aop;

public final class ActivityResultAOP {
    private static final ThreadLocal<int[]> DEPTH = ThreadLocal.withInitial(() -> new int[1]);

    private ActivityResultAOP() {
    }

    /** True while the calling thread is inside a hooked onActivityResult. */
    public static boolean inActivityResult() {
        return DEPTH.get()[0] > 0;
    }

    private static void enter() {
        DEPTH.get()[0]++;
    }

    private static void exit() {
        int[] depth = DEPTH.get();
        if (depth[0] > 0) {
            depth[0]--;
        }
    }

    public static void d() { enter(); }
    public static void a() { exit(); }
    public static void onActivityResultStart() { enter(); }
    public static void onActivityResultEnd() { exit(); }
    public static void onActivityResultEnter() { enter(); }
    public static void onActivityResultExit() { exit(); }
    public static void onActivityResultBegin() { enter(); }
    public static void beforeActivityResult() { enter(); }
    public static void afterActivityResult() { exit(); }
}
