/*
 * A Runnable whose run method always throws a NullPointerException, because throw null raises one.
 */
package com.sankuai.xm.im.cache;

class MessageDBProxy$2 implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
