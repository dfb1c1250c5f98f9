package com.meituan.passport.onekeylogin;

class OperatorLoginCenter$2 implements Runnable {
    @Override
    public final void run() {
        // A null initParam yields a null context, so operatorClientInit returns without using the
        // null center.
        OperatorLoginCenter.operatorClientInit(null, null, "FragmentInit");
    }
}
