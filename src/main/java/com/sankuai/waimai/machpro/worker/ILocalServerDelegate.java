/*
 * Lets a caller send log text and set a bundle load callback.
 */
package com.sankuai.waimai.machpro.worker;

import com.sankuai.waimai.mach.manager.MachBundleManager;

public interface ILocalServerDelegate {

    void sendLogMessage(String log);


    void setLoadCallback(MachBundleManager.LoadCallback callback);

}
