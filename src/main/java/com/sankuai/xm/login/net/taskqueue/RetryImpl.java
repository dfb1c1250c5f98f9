/*
 * Groups a lock with a raw HashMap and two ArrayLists, plus an empty RetryInfo class and a
 * listener interface for timeout and retry callbacks.
 */
package com.sankuai.xm.login.net.taskqueue;

import java.util.ArrayList;
import java.util.HashMap;

public class RetryImpl {
    public static final class RetryInfo {
    }

    public interface IRetryListener {
        /**
         * Both callbacks receive a string key and an untyped parameter.
         */
        void onTimeout(String key, Object param);
        void onRetry(String key, Object param);
    }

    public final Object lock = new Object();

    public HashMap retryCounts = new HashMap();

    public ArrayList timeoutKeys = new ArrayList();

    public final ArrayList listeners = new ArrayList();
}
