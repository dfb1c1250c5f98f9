package com.meituan.mark.ability.environment;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.mark.baseline.Mark;

class UUIDMarkTask$3 implements IOneIdCallback {
    public UUIDMarkTask$3() {
    }

    @Override
    public final void call(String unionId) {
        // unionId is stored even when empty.
        Mark.setEnvironmentValue("unionId", unionId);

        // Only on API 29 and above, and only for a non-empty id, complementing UUIDMarkTask's
        // pre-29 path.
        if (Build.VERSION.SDK_INT >= 29 && !TextUtils.isEmpty(unionId)) {
            Mark.setEnvironmentValue("deviceId", unionId);
        }
    }
}
