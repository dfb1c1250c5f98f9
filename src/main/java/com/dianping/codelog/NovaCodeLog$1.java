package com.dianping.codelog;

final class NovaCodeLog$1 implements Runnable {
    @Override
    public final void run() {
    }
}
