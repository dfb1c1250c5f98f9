// Stand-in for the MSS SDK's InitiateMultipartUploadResult (an S3 XML answer the app never reads).
package com.meituan.android.mss.model;

public class InitiateMultipartUploadResult extends MssBaseResult {
}
