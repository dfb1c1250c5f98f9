package com.meituan.android.cipstorage;

final class CIPSStrategy$3 implements Runnable {
    @Override
    public final void run() {
        // Takes the recorder's monitor, so this waits for any other holder of it.
        synchronized (CIPSStrategy.downloadRecorder) {
        }
    }
}
