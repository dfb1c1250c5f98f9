/*
 * Response handler typed to ListPartsResult. Its success hook takes the retrofit Response, its
 * error hook takes client and service exceptions, and both bodies are empty.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.model.ListPartsResult;
import com.meituan.android.mss.net.MssBaseResponse;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServiceException;
import com.sankuai.meituan.retrofit2.Response;

class ListPartsResponse extends MssBaseResponse<ListPartsResult> {

    @Override
    public void onSuccess(Response<ListPartsResult> response) {
    }

    @Override
    public void onError(ClientException clientException, ServiceException serviceException) {

    }
}
