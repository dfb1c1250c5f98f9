/*
 * Adapts the SharkPush library to ISharkPushService. init calls SharkPush.a, and registerPush
 * hands SharkPush.b the biz id along with a callback that forwards receive and error events to the
 * listener.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dianping.sharkpush.SharkPush;
import com.dianping.sharkpush.SharkPushRequest;

/**
 * sharkpush service默认实现
 *
 */
class SharkPushServiceImpl implements ISharkPushService {

    public SharkPushServiceImpl() {
    }

    @Override
    public final void init(@NonNull Context context) {
        SharkPush.a();
    }

    @Override
    public final int registerPush(String bizId, final ISharkPushListener listener) {
        // The int from SharkPush.b is returned unchanged. A null listener is accepted, and its
        // events are then dropped by the null checks.
        return SharkPush.b(bizId, new SharkPushRequest.PushCallback() {
            @Override
            public void onReceive(String bizId, byte[] msg) {
                if (null != listener) {
                    listener.onReceive(bizId, msg);
                }
            }

            @Override
            public void onError(String bizId, int code, String reason) {
                if (null != listener) {
                    listener.onError(bizId, code, reason);
                }

            }
        });
    }
}
