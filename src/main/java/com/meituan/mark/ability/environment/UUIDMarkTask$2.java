package com.meituan.mark.ability.environment;

import com.meituan.mark.baseline.Mark;
import com.meituan.uuid.UUIDChangedListener;

class UUIDMarkTask$2 implements UUIDChangedListener {
    public final String uuid;

    public UUIDMarkTask$2(String str) {
        this.uuid = str;
    }

    /**
     * Stores the new uuid reported by the uuid service.
     */
    @Override
    public final void notifyChanged(String s, String s1) {
        Mark.setEnvironmentValue("uuid", s1);
    }
}
