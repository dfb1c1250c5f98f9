/*
 * Process-wide settings and counters shared by every thread: a request sequence and a br exception
 * count that both start at 0, color tag settings, and a br exception cap that defaults to 3.
 */
package com.sankuai.meituan.retrofit2.ext;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class RetrofitGlobalConfig {

    public static final AtomicInteger sequence = new AtomicInteger(0);

    public static volatile boolean colorTagEnabled = false;
    public static volatile Set<String> colorTags;
    public static volatile int colorTagLimit;
    public static final AtomicInteger brExceptionCount = new AtomicInteger(0);
    public static volatile int maxBrExceptionCount = 3;

}
