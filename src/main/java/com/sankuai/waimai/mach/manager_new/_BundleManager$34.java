/*
 * Runnable that delivers a load failure to an async request's listener, wrapping the stored
 * BaseException in a LoadException.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.manager.exception.BaseException;
import com.sankuai.waimai.mach.manager.load.LoadException;
import com.sankuai.waimai.mach.manager_new.common._MFuncLog;

class _BundleManager$34 implements Runnable {
    public final _ASyncLoadRequest request;
    public final BaseException error;

    public _BundleManager$34(_ASyncLoadRequest request, BaseException e) {
        this.request = request;
        this.error = e;
    }

    @Override
    public final void run() {
        try {
            this.request.listener.onFailure(new LoadException(this.error));
        } catch (Exception e) {
            if (MachSDKManager.getInstance().isDebuggable()) {
                e.printStackTrace();
            }
            _MFuncLog.d("dispatch load result with " + e.getMessage());
        }
    }
}
