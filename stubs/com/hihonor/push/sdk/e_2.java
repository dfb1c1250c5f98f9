// Stands in for Honor push SDK's init task: keeps the options; the Honor push service is not on this device.
package com.hihonor.push.sdk;

public class e_2 implements Runnable {
    public final v a;

    public e_2(v options) {
        this.a = options;
    }

    @Override
    public void run() {
        l.e.a = a;
    }
}
