package com.sankuai.meituan.player.vodlibrary.preload;

import com.sankuai.meituan.player.vodlibrary.MTVodPlayerConstants;

/**
 * Preloads a file by its full URL; stopPreload takes that same URL to cancel.
 */
public interface IMTVodPreload {

    /**
     * @param url：下载文件的完整url
     * @param duration：以秒为单位的预估观看时长（结合码率，能够算出要预下载的字段)
     * @param timeInterval：调度间隔
     * @param preloadListener：异步通知回调
     */
    void startPreload(String url, int duration, long timeInterval, IMTVodPreloadListener preloadListener);

    /**
     * 预下载：输入完整的下载url，被动下载这个文件；
     * 也就是说：内部只考虑下载进度
     *
     * @param url：下载文件的完整url
     * @param duration：以秒为单位的预估观看时长（结合码率，能够算出要预下载的字段)
     * @param timeInterval：调度间隔
     * @param preloadListener：异步通知回调
     * @param sourceFileType: url对应的fileType
     */
    void startPreload(String url, int duration, long timeInterval, IMTVodPreloadListener preloadListener, MTVodPlayerConstants.SourceFileType sourceFileType);

    /**
     * 预下载：输入完整的下载url，被动下载这个文件；
     * 也就是说：内部只考虑下载进度
     *
     * @param url：下载文件的完整url
     * @param vid：文件id
     * @param duration：以秒为单位的预估观看时长（结合码率，能够算出要预下载的字段)
     * @param timeInterval：调度间隔
     * @param preloadListener：异步通知回调
     */
    void startPreload(String url, String vid, int duration, long timeInterval, IMTVodPreloadListener preloadListener);

    /**
     * 预下载：输入完整的下载url，被动下载这个文件；
     * 也就是说：内部只考虑下载进度
     *
     * @param url：下载文件的完整url
     * @param vid：文件id
     * @param duration：以秒为单位的预估观看时长（结合码率，能够算出要预下载的字段)
     * @param timeInterval：调度间隔
     * @param preloadListener：异步通知回调
     * @param sourceFileType: url对应的fileType
     */
    void startPreload(String url, String vid, int duration, long timeInterval, IMTVodPreloadListener preloadListener, MTVodPlayerConstants.SourceFileType sourceFileType);

    /**
     * 停止预下载接口，输入的是完整的下载url；
     */
    void stopPreload(String url);

    /**
     * MTVodPreloader answers false when it has no delegate.
     */
    boolean isFullyCached(String videoUrl);

    /**
     * MTVodPreloader answers 0 when it has no delegate.
     */
    long getCacheSize(String videoUrl);
}
