// Stand-in for the MSS SDK's ListBucketResult (an S3 XML answer the app never reads).
package com.meituan.android.mss.model;

public class ListBucketResult extends MssBaseResult {
}
