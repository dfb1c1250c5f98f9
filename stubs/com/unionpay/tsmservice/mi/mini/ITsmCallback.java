// Stands in for the UnionPay TSM service's result callback (an AIDL interface).
package com.unionpay.tsmservice.mi.mini;

import android.os.Binder;
import android.os.Bundle;

public interface ITsmCallback {
    void onError(String errorCode, String errorDesc);

    void onResult(Bundle result);

    abstract class Stub extends Binder implements ITsmCallback {
    }
}
