// Stands in for the downloader's choice of networks a download may use.
package com.sankuai.meituan.retrofit2.downloader;

public enum NetworkType {
    ALL, WIFI_ONLY
}
