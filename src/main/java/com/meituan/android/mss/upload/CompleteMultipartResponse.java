/*
 * Response handler typed to CompleteMultipartUploadResult. MssBaseResponse delivers either a
 * retrofit Response to onSuccess or a ClientException and ServiceException pair to onError.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.model.CompleteMultipartUploadResult;
import com.meituan.android.mss.net.MssBaseResponse;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServiceException;
import com.sankuai.meituan.retrofit2.Response;

class CompleteMultipartResponse extends MssBaseResponse<CompleteMultipartUploadResult> {

    @Override
    public void onSuccess(Response<CompleteMultipartUploadResult> response) {
        throw new NullPointerException();
    }

    @Override
    public void onError(ClientException clientException, ServiceException serviceException) {
        throw new NullPointerException();
    }
}
