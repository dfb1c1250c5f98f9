/*
 * Declares a Runnable whose run method only throws a NullPointerException.
 */
package com.meituan.android.edfu.resource;

class LoadTask implements Runnable {

    @Override
    public final void run() {
        throw null;
    }

}
