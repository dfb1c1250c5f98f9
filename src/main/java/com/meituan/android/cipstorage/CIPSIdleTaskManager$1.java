package com.meituan.android.cipstorage;

class CIPSIdleTaskManager$1 implements Runnable {
    @Override
    public final void run() {
        throw null;
    }
}
