/*
 * Contract for signers that work both as chain interceptors and as in-place signers of tunnel
 * request messages.
 */
package com.meituan.android.mss.net.sign;

import com.meituan.android.mss.net.MssBaseRequest;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.statictunnel.common.RequestMessage;

public interface AuthProvider extends Interceptor {
    public void signRequest(RequestMessage request, MssBaseRequest.RequestType requestType);
}
