// Stand-in for the MSS SDK's part of a multipart upload.
package com.meituan.android.mss.model;

public class Part {
    public int PartNumber;
}
