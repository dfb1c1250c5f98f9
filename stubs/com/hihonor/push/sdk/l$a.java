// Stands in for Honor push SDK's get-token task: the Honor push service is absent, so it reports failure and no token.
package com.hihonor.push.sdk;

import com.hihonor.push.sdk.internal.HonorPushErrorEnum;

public class l$a implements Runnable {
    public final l a;
    public final f b;
    public final HonorPushCallback<String> c;

    public l$a(l client, f request, HonorPushCallback<String> callback) {
        this.a = client;
        this.b = request;
        this.c = callback;
    }

    @Override
    public void run() {
        c.onFailure(HonorPushErrorEnum.ERROR_SERVICE_NOT_AVAILABLE.statusCode, "Honor push service not available");
    }
}
