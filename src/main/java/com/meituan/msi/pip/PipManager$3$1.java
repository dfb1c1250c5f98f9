package com.meituan.msi.pip;

class PipManager$3$1 implements Runnable {

    @Override
    public final void run() {
    }
}
