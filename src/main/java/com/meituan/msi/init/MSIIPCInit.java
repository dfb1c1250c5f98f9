/*
 * Registers this app's MSI IPC service with the multiprocess IPC manager once per process. It
 * names the service "msi_" plus the package name and points it at the package's
 * MSIIPCMainContentProvider URI. The same name is stored in MSIProcessUtil.processName, which the
 * content provider reports back.
 */
package com.meituan.msi.init;

import android.content.Context;

import com.android.meituan.multiprocess.IPCInitializer;
import com.android.meituan.multiprocess.IPCManager;
import com.android.meituan.multiprocess.init.IIPCInitDelegate;
import com.android.meituan.multiprocess.init.TypeTransferInitializer;
import com.meituan.msi.util.ipc.MSIProcessUtil;

public class MSIIPCInit {
    /**
     * Set only after IPCManager.addInit returns, so a registration that throws leaves it false and
     * a later call tries again.
     */
    public static volatile boolean initialized = false;

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        final String packageName = context.getPackageName();
        MSIProcessUtil.processName = "msi_" + packageName;
        IIPCInitDelegate delegate = new IIPCInitDelegate() {
            @Override
            public void addServiceManager(IPCInitializer ipcInitializer) {

            }

            @Override
            public void addService(IPCInitializer ipcInitializer) {
                ipcInitializer.addIPCService("msi_" + packageName, String.format("content://%s.MSIIPCMainContentProvider", packageName));
            }

            @Override
            public void setLog(IPCInitializer ipcInitializer) {

            }

            @Override
            public void onAddTypeTransfer(TypeTransferInitializer typeTransferInitializer) {

            }
        };
        synchronized (IPCManager.class) {
            IPCManager.addInit(context, delegate);
        }
        initialized = true;
    }
}
