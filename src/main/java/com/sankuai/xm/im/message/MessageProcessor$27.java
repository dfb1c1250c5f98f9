/*
 * When run, creates a new ArrayList and then throws a NullPointerException.
 */
package com.sankuai.xm.im.message;

import java.util.ArrayList;

class MessageProcessor$27 implements Runnable {
    @Override
    public final void run() {
        new ArrayList<>();
        throw null;
    }
}
