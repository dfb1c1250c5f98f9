package com.meituan.android.mss;

import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

/**
 * Runnable carrying a raw response; a null body skips the contentLength read.
 */
class Mss$9$1 implements Runnable {
    public Response response;
    public Mss$9 parent;

    @Override
    public final void run() {
        ResponseBody body = (ResponseBody) response.body();
        if (body != null) {
            body.contentLength();
        }
        throw null;
    }
}
