// Stands in for the edfu cv-log SDK's image upload reply.
package com.meituan.android.edfu.cvlog.netservice.bean;

public class ImageResult {
    public int code;
    public String message;

    public String getMessage() {
        return message;
    }
}
