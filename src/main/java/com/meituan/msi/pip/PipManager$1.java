package com.meituan.msi.pip;

class PipManager$1 implements Runnable {

    public PipManager$1() {
    }

    @Override
    public final void run() {
    }
}
