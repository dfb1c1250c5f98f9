/*
 * A Runnable whose run always throws a NullPointerException, because throw null raises one.
 */
package com.sankuai.xm.im.session;

class SessionProcessor$18 implements Runnable {

    @Override
    public final void run() {
        throw null;
    }
}
