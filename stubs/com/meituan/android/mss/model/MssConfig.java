// Stand-in for the MSS SDK's client settings: bucket, protocol, signer, endpoint and parallel uploads.
package com.meituan.android.mss.model;

import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.net.sign.AuthProvider;
import com.meituan.android.mss.utils.ServiceUtils;

public class MssConfig {
    public final String bucketName;
    public final MssBaseRequest.RequestType requestType;
    public final AuthProvider authProvider;
    /** Uploads run at most this many at once. */
    public final int retryCount;
    /** Set by the endpoint call; null until then. */
    public ServiceUtils serviceUtils;
    /** Whether the endpoint is reached over https. */
    public boolean initialized = true;

    public MssConfig(Builder builder) {
        this.bucketName = builder.bucketName;
        this.requestType = builder.requestType;
        this.authProvider = builder.authProvider;
        this.retryCount = builder.retryCount;
    }

    public static class Builder {
        public String bucketName;
        public MssBaseRequest.RequestType requestType = MssBaseRequest.RequestType.S3Plus;
        public AuthProvider authProvider;
        public int retryCount = 5;
    }
}
