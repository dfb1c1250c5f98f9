package com.meituan.cronet.nativec;

class CronetNativeReport$3 implements Runnable {

    CronetNativeReport$3() {
    }

    @Override
    public void run() {
        // Null request info makes reportRequestFinish return at once, so nothing is reported.
        CronetNativeReport.reportRequestFinish(null, null, null, null);
    }
}
