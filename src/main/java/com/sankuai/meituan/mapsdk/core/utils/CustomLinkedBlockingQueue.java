/*
 * A linked blocking queue whose put never passes an interrupt on to callers.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import java.util.concurrent.LinkedBlockingQueue;

public class CustomLinkedBlockingQueue<E> extends LinkedBlockingQueue<E> {
    @Override
    public final void put(E e) {
        // If interrupted, the trace is printed and the element is not enqueued.
        try {
            super.put(e);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
    }
}
