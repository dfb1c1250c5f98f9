// Stands in for the phone maker's NFC pay service task; the service is not on this device, so opening it answers an error.
package com.huawei.nfc.sdk.service;

import android.content.Context;
import android.os.Bundle;

public class HwOpenPayTask {
    public final Context context;

    public HwOpenPayTask(Context context) {
        this.context = context;
    }

    /** Opens the maker's pay: not installed here. */
    public void d(IHwPayResultCallBack callBack) {
        if (callBack != null) {
            callBack.onError("0002", "pay service not installed");
        }
    }

    public interface IHwPayResultCallBack {
        void onError(String errorCode, String errorDesc);

        void onResult(Bundle resultData);
    }

    public interface IHwResultCallBack {
        void onResult(int status, Bundle data);
    }
}
