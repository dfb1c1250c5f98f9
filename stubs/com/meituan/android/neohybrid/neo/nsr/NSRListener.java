// Stands in for NeoHybrid's NSR (server-rendered page) listener contracts.
package com.meituan.android.neohybrid.neo.nsr;

public interface NSRListener {
    interface ProcessObserver {
        void onNSRFetch(String ttNumber);

        void onNSRSucc(String nsrResult);

        void onNSRFail(String exception, int httpCode, String httpBody);
    }

    interface ProcessCallback {
        void onProcess(String step);
    }
}
