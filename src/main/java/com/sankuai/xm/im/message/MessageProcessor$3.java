/*
 * A Runnable whose run only throws a NullPointerException.
 */
package com.sankuai.xm.im.message;

class MessageProcessor$3 implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
