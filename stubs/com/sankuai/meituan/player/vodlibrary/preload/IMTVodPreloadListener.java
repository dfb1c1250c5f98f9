// Stands in for the vod player SDK's preload callback: a URL finished preloading, or failed.
package com.sankuai.meituan.player.vodlibrary.preload;

public interface IMTVodPreloadListener {
    void onComplete(String videoUrl);

    void onError(String videoUrl, int errorType, String httpCode);
}
