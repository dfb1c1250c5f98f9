/*
 * Extends the preload listener with onDownloadInfo, through which MTVodPreloader's wrapper gets
 * download details for reporting and flow-rate accounting.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

import com.sankuai.meituan.player.vodlibrary.DownloadInfo;

public interface IMTVodPreloadInternalListener extends IMTVodPreloadListener {

    @Override
    void onComplete(String videoUrl);

    void onDownloadInfo(DownloadInfo downloadInfo);

    @Override
    void onError(String videoUrl, int errorType, String httpCode);

}
