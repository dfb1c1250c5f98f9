// Stand-in for the MSS SDK's body of an S3 complete-multipart request (never sent by the app).
package com.meituan.android.mss.model;

public class CompleteMultipartUpload {
}
