// Stand-in for the MSS SDK's CompleteMultipartUploadResult (an S3 XML answer the app never reads).
package com.meituan.android.mss.model;

public class CompleteMultipartUploadResult extends MssBaseResult {
}
