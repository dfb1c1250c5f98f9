/*
 * Defines DownloadInfo and a listener for download progress and completion.
 */
package com.sankuai.meituan.player.vodlibrary;

public class DownloadInfo {
    public interface IDownloadInfo {
        void onDownloadPercentInfo(DownloadInfo info);

        void onDownloadFinishInfo(DownloadInfo info);
    }
}
