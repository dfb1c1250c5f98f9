// Stand-in for the multi-process IPC library's reply callback.
package com.android.meituan.multiprocess.invoker;

import com.android.meituan.multiprocess.exception.TypeTransferExecption;


public interface IIPCInvokeCallback {
    void onCallback(Object content) throws TypeTransferExecption;
}
