// Stands in for the pay fingerprint module's registry of key-generation tasks: status and result per key alias, and listeners.
package com.meituan.android.paybase.fingerprint.soter;

import com.meituan.android.paybase.fingerprint.soter.soterexternal.SoterGenerateKeyAsyncTaskResult;
import com.meituan.android.paybase.fingerprint.soter.soterexternal.SoterTaskListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GenSoterKeyAsyncTaskManager {
    public static final Map<String, Integer> taskStatusMap = new ConcurrentHashMap<>();
    public static final Map<String, SoterGenerateKeyAsyncTaskResult> taskResultMap = new ConcurrentHashMap<>();
    public static final List<SoterTaskListener> taskListeners = new CopyOnWriteArrayList<>();

    private GenSoterKeyAsyncTaskManager() {
    }
}
