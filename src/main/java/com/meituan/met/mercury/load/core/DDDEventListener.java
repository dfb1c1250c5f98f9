/*
 * Declares the callbacks through which loading code can report progress, one for each stage that
 * the method names and their notes describe. Those stages cover a load request (queued, started,
 * served from cache, succeeded or failed), the start of a load strategy, each download task's
 * queueing, start and end, and the file work inside a task: download, MD5 check, unzip, patch and
 * a final MD5 check. Every method returns nothing except onLoadFail, which hands back a
 * DDDMonitorData built from the failure.
 */
package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.DDDMonitorData;
import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.repository.BaseLoadRequest;
import com.meituan.met.mercury.load.repository.task.AbstractDownloadTask;

import java.util.List;

/**
 * Request callbacks receive the BaseLoadRequest, and task callbacks receive the
 * AbstractDownloadTask, so an implementation can tie each event to its source. Check timings
 * arrive as costMs in milliseconds, together with a pass or fail flag.
 */
public interface DDDEventListener {


    /**
     * 请求入队列前
     */
    void onRequestEnqueued(BaseLoadRequest baseRequest);

    /**
     * 请求开始时
     */
    void onRequestStart(BaseLoadRequest baseRequest);

    /**
     * 请求成功
     */
    void onRequestSuccess(BaseLoadRequest baseRequest, List<ResourceNameVersion> needUpdate, String tips);

    /**
     * 请求结束
     */
    @Deprecated
    void onRequestEnd(BaseLoadRequest baseRequest);

    /**
     * 请求所需资源命中缓存
     */
    void onRequestResourceHitCache(BaseLoadRequest baseRequest, List<DDResource> alreadyExistResourceList);

    /**
     * 请求失败
     */
    void onRequestFail(BaseLoadRequest baseRequest, List<ResourceNameVersion> ignore, Exception e, String tips);

    /**
     * 加载开始时
     */
    void onLoadStart(DDLoadStrategy loadStrategy);

    /**
     * 进入下载队列
     */
    void onDownloadTaskEnqueued(AbstractDownloadTask abstractDownloadTask);

    /**
     * 下载任务开始
     */
    void onDownloadTaskStart(AbstractDownloadTask abstractDownloadTask);


    /**
     * 下载任务结束
     *
     * @param retryCount 重试次数
     * @param message    结束信息
     */
    void onDownloadTaskEnd(AbstractDownloadTask abstractDownloadTask, int retryCount, String message);

    /**
     * 下载文件开始下载的回调
     */
    void onDownloadFileStart(AbstractDownloadTask abstractDownloadTask);

    /**
     * 下载文件结束下载的回调
     */
    void onDownloadFileEnd(AbstractDownloadTask abstractDownloadTask);

    /**
     * 完成下载校验
     *
     * @param costMs 校验耗时，ms
     * @param result 校验结果
     */
    void onDownloadFileMd5Checked(AbstractDownloadTask abstractDownloadTask, long costMs, boolean result);

    /**
     * 开始解压的回调
     */
    void onUnzipStart(AbstractDownloadTask abstractDownloadTask);

    /**
     * 结束解压的回调
     */
    void onUnzipEnd(AbstractDownloadTask abstractDownloadTask);

    /**
     * 开始patch的回调
     */
    void onPatchStart(AbstractDownloadTask abstractDownloadTask);

    /**
     * 结束patch的回调
     */
    void onPatchEnd(AbstractDownloadTask abstractDownloadTask);

    /**
     * 最终md5检验
     *
     * @param costMs 校验耗时，ms
     * @param result 校验结果
     */
    void onFinalMd5Checked(AbstractDownloadTask abstractDownloadTask, long costMs, boolean result);

    /**
     * 加载成功
     */
    void onLoadSuccess(DDResource loadUnit);

    /**
     * 加载失败
     */
    DDDMonitorData onLoadFail(boolean needCheckCurrentResource, Exception e);
}
