package com.meituan.android.mss;

/**
 * Runnable nested under Mss$9$1; it reaches outer state through parent.
 */
class Mss$9$1$1 implements Runnable {
    public Mss$9$1 parent;

    @Override
    public final void run() {
        throw null;
    }
}
