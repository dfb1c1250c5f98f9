// Stand-in for the multi-process IPC library (cross-process engine): keeps the service table; this host runs one process, so no remote call is made.
package com.android.meituan.multiprocess;

import android.content.Context;


import com.android.meituan.multiprocess.exception.TypeTransferExecption;
import com.android.meituan.multiprocess.init.IIPCInitDelegate;
import com.android.meituan.multiprocess.init.TypeTransferInitializer;
import com.android.meituan.multiprocess.invoker.IIPCInvokeCallback;

public class IPCManager {
    public static final IPCInitializer initializer = new IPCInitializer();

    public static void addInit(Context context, IIPCInitDelegate delegate) {
        delegate.addServiceManager(initializer);
        delegate.addService(initializer);
        delegate.setLog(initializer);
        delegate.onAddTypeTransfer(new TypeTransferInitializer());
    }

    public static void invokeAsync(String processName, Object input, IIPCInvokeCallback callback) throws TypeTransferExecption {
        throw new TypeTransferExecption("no remote process " + processName);
    }
}
