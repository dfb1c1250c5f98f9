// Stand-in for the passport SDK's named request parameter.
package com.meituan.passport.pojo;

import com.meituan.passport.clickaction.Param;

public class KeyValue<T extends Param<String>> {
    public final String key;
    public final T value;

    public KeyValue(String key, T value) {
        this.key = key;
        this.value = value;
    }
}
