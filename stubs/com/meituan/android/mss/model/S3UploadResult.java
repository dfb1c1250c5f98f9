// Stand-in for the MSS SDK's S3 upload result: where the object now is.
package com.meituan.android.mss.model;

public class S3UploadResult extends MssBaseResult {
    /** The uploaded object's URL. */
    public String objectUrl;
}
