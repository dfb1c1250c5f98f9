// Stand-in for the device-id SDK's base of vendor advertising id providers.
package com.meituan.android.common.unionid.oneid.oaid.provider;

import android.content.Context;

public abstract class AbstractProvider {
    public abstract BaseResponse getOaid(Context context);

    public abstract boolean isOaidSupported(Context context);
}
