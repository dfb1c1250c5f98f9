/*
 * Holds one process-wide, thread-safe counter whose initial value is 2.
 */
package com.meituan.msi.container.nested.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class NestedPageViewUtils {
    public static final AtomicInteger pageIdCounter = new AtomicInteger(2);
}
