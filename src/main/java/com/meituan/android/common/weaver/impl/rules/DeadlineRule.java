/*
 * Drops events older than 20 seconds from the front of the shared recent-event list.
 */
package com.meituan.android.common.weaver.impl.rules;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.text.DateFormat;
import java.util.Iterator;
import java.util.LinkedList;

class DeadlineRule implements WeaverRule {
    public final long timeoutMs;

    public DeadlineRule() {
        timeoutMs = 20000L;
    }

    @Override
    public final void consumerEvents(@NonNull LinkedList<WeaverEvent> events) {
        Iterator<WeaverEvent> iterator = events.iterator();
        ThreadLocal<DateFormat> dateFormat = FFPUtil.DATE_FORMAT;
        long curTime = System.currentTimeMillis();
        // Stops at the first event within the timeout, so it relies on the list being oldest
        // first. For example, at now 100000 an event created at 70000 is 30000ms old and is
        // removed.
        while (iterator.hasNext() && curTime - iterator.next().createMs() > timeoutMs) {
            iterator.remove();
        }
    }
}
