// Stands in for the pay SDK's fingerprint verification result callback (type, success, the signed result).
package com.meituan.android.pay.process;

public interface IFingerprintCallback {
    void callBackFingerprintData(int type, boolean success, String data);
}
