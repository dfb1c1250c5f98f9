/*
 * Content provider for the MSI IPC service; it reports as its process name the value that
 * MSIIPCInit.init sets.
 */
package com.meituan.msi.init;

import com.android.meituan.multiprocess.IPCBaseContentProvider;
import com.meituan.msi.util.ipc.MSIProcessUtil;

public class MSIIPCMainContentProvider extends IPCBaseContentProvider {
    @Override
    public final String getProcessName() {
        return MSIProcessUtil.processName;
    }
}
