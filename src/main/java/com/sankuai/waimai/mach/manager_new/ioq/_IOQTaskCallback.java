/*
 * Receives the outcome of an IO task: success, or failure with its exception.
 */
package com.sankuai.waimai.mach.manager_new.ioq;

public interface _IOQTaskCallback {
    void onIOQSuccess(_AbstractIOTask abstractIOTask);
    void onIOQFailed(_AbstractIOTask abstractIOTask, Exception e);
}
