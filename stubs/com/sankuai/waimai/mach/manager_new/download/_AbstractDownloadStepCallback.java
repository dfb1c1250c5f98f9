// Stand-in for Mach's no-op download step callback: subclasses override the steps they watch.
package com.sankuai.waimai.mach.manager_new.download;

import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

public abstract class _AbstractDownloadStepCallback implements _IDownloadStepCallback {
    public void onDownLoadStepStart(BundleInfo bundleInfo) {
    }

    public void onDownRealStart(BundleInfo bundleInfo) {
    }

    public void onDownStart(BundleInfo bundleInfo) {
    }

    public void onDownSuccess(BundleInfo bundleInfo) {
    }

    public void onDownFail(BundleInfo bundleInfo, DownloadException downloadException) {
    }

    public void onUnZipStepStart(BundleInfo bundleInfo) {
    }

    public void onUnZipStepFail(BundleInfo bundleInfo, DownloadException downloadException) {
    }

    public void onUnZipStepSuccess(BundleInfo bundleInfo) {
    }

    public void onMoveStepStart(BundleInfo bundleInfo) {
    }

    public void onMoveStepFail(BundleInfo bundleInfo, DownloadException downloadException) {
    }

    public void onMoveStepSuccess(BundleInfo bundleInfo) {
    }

    public void onCheckStepStart(BundleInfo bundleInfo) {
    }

    public void onCheckStepFail(BundleInfo bundleInfo, DownloadException downloadException) {
    }

    public void onCheckStepSuccess(BundleInfo bundleInfo) {
    }

    public void onDownloadStepSuccess(BundleInfo bundleInfo) {
    }

    public void onDownloadStepFail(BundleInfo bundleInfo, DownloadException downloadException) {
    }
}
