/*
 * Wraps another IMTVodPreload and passes each call to the delegate when one is set. Every
 * startPreload overload ends in the six-argument one, which hands the delegate an internal
 * listener. That listener sends download details to the report handler and the flow-rate manager,
 * and sends completion and errors back to the caller's listener. Without a delegate, starting and
 * stopping do nothing, isFullyCached answers false and getCacheSize answers 0.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

import android.content.Context;

import com.sankuai.meituan.player.report.api.IMTVodReportEventHandler;
import com.sankuai.meituan.player.report.api.MTVodReportHandlerFactory;
import com.sankuai.meituan.player.vodlibrary.DownloadInfo;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerConstants;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerEngineSelector;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerStatistic;
import com.sankuai.meituan.player.vodlibrary.flowrate.VodFlowRateManager;

public class MTVodPreloader implements IMTVodPreload{
    /**
     * Passed to the report handler with each download info.
     */
    public String sourceId;
    public IMTVodPreload delegate;
    public MTVodPlayerStatistic statistic;

    public MTVodPreloader(Context context, IMTVodPreload delegate, String sourceId) {
        context.getApplicationContext();
        this.delegate = delegate;
        this.sourceId = sourceId;
        this.statistic = new MTVodPlayerStatistic(context, null, sourceId);
        // tryLoad runs only when the V2 reporter switch is on and the shared static handler is
        // still null.
        if(MTVodPlayerEngineSelector.getInstance().isReporterSdkV2Enabled() && null == MTVodReportHandlerFactory.eventHandler) {
            MTVodReportHandlerFactory.tryLoad(context);
        }
    }

    @Override
    public final void startPreload(String url, int duration, long timeInterval, final IMTVodPreloadListener preloadListener) {
        // Example: startPreload(url, 10, 500, l) becomes startPreload(url, "", 10, 500, l, VIDEO)
        // after two hops.
        startPreload(url, duration, timeInterval, preloadListener, MTVodPlayerConstants.SourceFileType.VIDEO);
    }

    @Override
    public final void startPreload(String url, int duration, long timeInterval, IMTVodPreloadListener preloadListener, MTVodPlayerConstants.SourceFileType sourceFileType) {
        startPreload(url, "", duration, timeInterval, preloadListener, sourceFileType);
    }

    @Override
    public final void startPreload(String url, String vid, int duration, long timeInterval, final IMTVodPreloadListener preloadListener) {
        startPreload(url, vid, duration, timeInterval, preloadListener, MTVodPlayerConstants.SourceFileType.VIDEO);
    }

    @Override
    public final void startPreload(String url, String vid, int duration, long timeInterval, final IMTVodPreloadListener preloadListener, MTVodPlayerConstants.SourceFileType sourceFileType) {
        // Without a delegate, nothing is started and the listener is never called.
        if(null != delegate){
            // The caller's listener never sees onDownloadInfo; only errors and completion are
            // forwarded, and only when that listener is not null.
            delegate.startPreload(url, vid, duration, timeInterval, new IMTVodPreloadInternalListener() {
                @Override
                public final void onDownloadInfo(DownloadInfo downloadInfo) {
                    // The handler is read on each callback, so one loaded after the preload
                    // started is still used.
                    IMTVodReportEventHandler reportEventHandler = MTVodReportHandlerFactory.eventHandler;
                    if(null != reportEventHandler) {
                        reportEventHandler.onPreloadPlayerDownloadInfoCall(url, sourceId, downloadInfo);
                    }
                    VodFlowRateManager.getInstance().notifyFlowRate(downloadInfo);
                }

                @Override
                public final void onError(String videoUrl, int errorType, String httpCode) {
                    if(preloadListener != null) {
                        preloadListener.onError(videoUrl, errorType, httpCode);
                    }
                }

                @Override
                public final void onComplete(String videoUrl) {
                    if(preloadListener != null){
                        preloadListener.onComplete(videoUrl);
                    }
                }
            }, sourceFileType);
        }
    }

    @Override
    public final void stopPreload(String url) {
        if(null != delegate){
            delegate.stopPreload(url);
        }
    }

    @Override
    public final boolean isFullyCached(String videoUrl) {
        if(null == delegate){
            return false;
        }
        return delegate.isFullyCached(videoUrl);
    }

    @Override
    public final long getCacheSize(String videoUrl) {
        if(null == delegate){
            return 0;
        }
        return delegate.getCacheSize(videoUrl);
    }
}
