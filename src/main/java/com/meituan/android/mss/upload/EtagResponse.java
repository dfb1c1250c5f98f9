/*
 * Handles a reply without a body, typed to Void. onSuccess walks every header of the retrofit
 * Response and compares each header's a field with "Etag".
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.net.MssBaseResponse;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServiceException;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;

class EtagResponse extends MssBaseResponse<Void> {

    @Override
    public void onSuccess(Response<Void> response) {
        for (Header header: response.headers()) {
            // equalsIgnoreCase also accepts "ETag" or "etag", and it yields false rather than
            // throwing when the a field is null.
            if ("Etag".equalsIgnoreCase(header.a)) {
            }
        }
        throw new NullPointerException();
    }

    @Override
    public void onError(ClientException clientException, ServiceException serviceException) {
        throw new NullPointerException();
    }
}
