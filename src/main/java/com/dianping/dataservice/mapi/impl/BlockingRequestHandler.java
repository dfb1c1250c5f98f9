/*
 * Hands the response of a finished or failed MApi request to a BlockingItem so that a thread
 * waiting on that item receives it. Both callbacks put the response in the same way, so the
 * receiver must inspect the response itself to tell success from failure.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.dataservice.RequestHandler;
import com.dianping.dataservice.Response;
import com.dianping.dataservice.mapi.MApiRequest;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.util.BlockingItem;

class BlockingRequestHandler implements RequestHandler<MApiRequest, MApiResponse> {

    /**
     * This must be set before either callback runs, because both callbacks call put on it
     * directly.
     */
    public BlockingItem<Response> blockingItem;

    @Override
    public final void onRequestFailed(MApiRequest mApiRequest, MApiResponse mApiResponse) {
        blockingItem.put(mApiResponse);
    }

    @Override
    public final void onRequestFinish(MApiRequest mApiRequest, MApiResponse mApiResponse) {
        blockingItem.put(mApiResponse);
    }
}
