/*
 * Exposes one static, mutable executor reference shared by all callers; it is null until assigned.
 */
package com.meituan.android.mrn.utils.thread;

import java.util.concurrent.ExecutorService;

public class ThreadUtils {
    public static ExecutorService executor;
}
