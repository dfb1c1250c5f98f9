/*
 * A Runnable whose run always throws a NullPointerException through throw null.
 */
package com.meituan.android.aurora;

final class AuroraLambdaRunnable implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
