/*
 * Runnable whose run method does nothing but throw a NullPointerException.
 */
package com.meituan.android.edfu.sensor;

class MoveStateTask implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
