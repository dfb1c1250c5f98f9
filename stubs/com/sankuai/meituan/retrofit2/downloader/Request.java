// Stands in for the downloader's request: an id, the address, the target file and the business that asked.
package com.sankuai.meituan.retrofit2.downloader;

import java.io.File;

public class Request {
    public final int id;
    public final String url;
    public final File file;
    public String business;

    public Request(int id, String url, File file) {
        this.id = id;
        this.url = url;
        this.file = file;
    }
}
