// Stand-in for the multi-process IPC library's init hooks.
package com.android.meituan.multiprocess.init;

import com.android.meituan.multiprocess.IPCInitializer;


public interface IIPCInitDelegate {
    void addServiceManager(IPCInitializer ipcInitializer);

    void addService(IPCInitializer ipcInitializer);

    void setLog(IPCInitializer ipcInitializer);

    void onAddTypeTransfer(TypeTransferInitializer typeTransferInitializer);
}
