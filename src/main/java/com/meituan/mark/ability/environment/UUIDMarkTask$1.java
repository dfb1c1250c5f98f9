package com.meituan.mark.ability.environment;

import android.content.Context;

import com.meituan.mark.baseline.Mark;
import com.meituan.uuid.UUIDListener;

class UUIDMarkTask$1 implements UUIDListener {
    public UUIDMarkTask$1() {
    }

    @Override
    public final void notify(Context context, String uuid) {
        Mark.setEnvironmentValue("uuid", uuid);
    }
}
