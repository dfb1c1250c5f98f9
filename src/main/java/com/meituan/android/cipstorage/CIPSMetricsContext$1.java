package com.meituan.android.cipstorage;

final class CIPSMetricsContext$1 implements Runnable {
    @Override
    public final void run() {
        // Any registration failure is printed and swallowed, so the thread running this keeps
        // going.
        try {
            CIPSIdleTaskManager.register();
        } catch (final Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public CIPSMetricsContext$1() {
    }
}
