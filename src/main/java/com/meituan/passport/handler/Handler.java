/*
 * A singly linked chain of handlers, in which each node points to the next one. HandlerBuilder
 * keeps both the head and the tail, so each append takes constant time without walking the chain.
 */
package com.meituan.passport.handler;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class Handler<T extends Handler> {
    public T next;

    public static class HandlerBuilder<P extends Handler> {
        public Handler tail;
        public P head;

        /**
         * The first append sets both head and tail; later appends link after the tail and move it.
         * The builder is returned so appends can be chained.
         */
        public final HandlerBuilder<P> append(P handler) {
            if (head == null) {
                head = handler;
                tail = handler;
            } else {
                tail.next = handler;
                tail = handler;

            }
            return this;
        }
    }

}
