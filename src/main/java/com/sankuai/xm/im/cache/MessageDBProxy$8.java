package com.sankuai.xm.im.cache;

class MessageDBProxy$8 implements Runnable {
    @Override
    public final void run() {
        // Holds no state. run always ends by throwing NullPointerException.
        throw null;
    }
}
