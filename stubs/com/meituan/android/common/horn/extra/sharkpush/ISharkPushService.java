// Stands in for the Horn SDK's push-channel service interface.
package com.meituan.android.common.horn.extra.sharkpush;

import android.content.Context;

public interface ISharkPushService {
    void init(Context context);

    int registerPush(String bizId, ISharkPushListener listener);
}
