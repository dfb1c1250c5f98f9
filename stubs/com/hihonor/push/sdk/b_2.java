// Stands in for Honor push SDK's availability check: the Honor push service is absent, so it answers "not available".
package com.hihonor.push.sdk;

import android.content.Context;

import com.hihonor.push.sdk.internal.HonorPushErrorEnum;

public class b_2 {
    public static int m(Context context) {
        return HonorPushErrorEnum.ERROR_SERVICE_NOT_AVAILABLE.statusCode;
    }
}
