/*
 * Declares the callback that receives a BundleInfo when a download succeeds, or the BundleInfo and
 * a DownloadException when it fails.
 */
package com.sankuai.waimai.mach.manager_new.download;

import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

public interface _IDownloadCallback {
    //下载成功
    void onDownloadSuccess(BundleInfo bundleInfo);

    //下载失败
    void onDownloadFailed(BundleInfo bundleInfo, final DownloadException downloadException);


}
