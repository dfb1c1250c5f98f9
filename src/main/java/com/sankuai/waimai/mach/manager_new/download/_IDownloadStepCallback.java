/*
 * Declares listener hooks for a bundle pipeline split into download, unzip, move and check steps.
 * Each step has its own start, fail and success hooks, and every hook receives the BundleInfo
 * being processed. Each fail hook also receives a DownloadException describing the failure, which
 * lets an implementer attribute the error to a specific step.
 */
package com.sankuai.waimai.mach.manager_new.download;

import com.sankuai.waimai.mach.manager.download.exception.DownloadException;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;

/**
 * 常用下载和下载步骤的回调
 */

public interface _IDownloadStepCallback {


    /**
     * Download step start; its outcome hooks are onDownloadStepSuccess and onDownloadStepFail,
     * declared at the end of this interface.
     */
    void onDownLoadStepStart(BundleInfo bundleInfo);

    void onDownRealStart(final BundleInfo bundleInfo);

    void onDownStart(final BundleInfo bundleInfo);

    /**
     * Success counterpart of onDownStart.
     */
    void onDownSuccess(BundleInfo bundleInfo);

    /**
     * Failure counterpart of onDownStart, carrying the exception alongside the bundle it concerns.
     */
    void onDownFail(BundleInfo bundleInfo, final DownloadException downloadException);

    //解压模块：解压开始
    void onUnZipStepStart(BundleInfo bundleInfo);

    //解压模块：解压失败
    void onUnZipStepFail(BundleInfo bundleInfo, final DownloadException downloadException);

    //解压模块：解压成功
    void onUnZipStepSuccess(BundleInfo bundleInfo);


    //移动模块：移动开始
    void onMoveStepStart(BundleInfo bundleInfo);

    //移动模块：移动失败
    void onMoveStepFail(BundleInfo bundleInfo, final DownloadException downloadException);

    //移动模块：移动成功
    void onMoveStepSuccess(BundleInfo bundleInfo);


    //检查模块：检查开始
    void onCheckStepStart(BundleInfo bundleInfo);

    //检查模块：检查失败
    void onCheckStepFail(BundleInfo bundleInfo, final DownloadException downloadException);

    //检查模块：检查成功
    void onCheckStepSuccess(BundleInfo bundleInfo);


    //下载模块：下载成功
    void onDownloadStepSuccess(BundleInfo bundleInfo);

    //下载模块：下载失败
    void onDownloadStepFail(BundleInfo bundleInfo, final DownloadException downloadException);

}
