// Stand-in for the dynamic delivery SDK's resumable downloader (its file server is the maker's: nothing is fetched, the download fails).
package com.meituan.met.mercury.load.download;

import com.meituan.met.mercury.load.core.DDLoaderException;

import java.io.File;

public class DDDBreakpointDownloader {
    public static long download(String business, String url, File file, String md5, boolean limitWifi) throws DDLoaderException {
        throw new DDLoaderException(101, "download server not available: " + url, (Object) null);
    }
}
