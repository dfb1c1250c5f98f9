// Stand-in for the MSS SDK's base request: the bucket and object a request names, and the storage protocol.
package com.meituan.android.mss.net;

public class MssBaseRequest {
    public enum RequestType {
        S3Plus,
        Venus
    }

    public String bucketName;
    public String objectKey;
}
