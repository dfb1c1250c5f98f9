/*
 * Callback through which downloads report a finished or failed gundam bundle back to their owner.
 */
package com.sankuai.waimai.mach.manager_new.gundam.download;

import com.sankuai.waimai.mach.manager_new.gundam.MPGundamBundleInfoExt;

public interface IMPGundamDownloadCallback {
    void onDownloadSuccess(MPGundamBundleInfoExt bundle);

    void onDownloadFailed(MPGundamBundleInfoExt bundle);
}
