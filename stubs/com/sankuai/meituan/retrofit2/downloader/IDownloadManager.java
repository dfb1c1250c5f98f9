// Stands in for the retrofit downloader's manager interface (no member is called in this tree).
package com.sankuai.meituan.retrofit2.downloader;

public interface IDownloadManager {
}
