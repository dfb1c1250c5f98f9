// Stands in for the push SDK's worker thread: one background executor for push work.
package com.dianping.base.push.pushservice.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
