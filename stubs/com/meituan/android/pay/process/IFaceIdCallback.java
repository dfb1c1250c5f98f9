// Stands in for the pay SDK's face-id verification result callback.
package com.meituan.android.pay.process;

public interface IFaceIdCallback {
    void onFaceIdVerifyResult(int result);
}
