/*
 * Gson maps the JSON key hw to hwValue, which stays 0 when the key is absent.
 */
package com.meituan.android.common.locate.cache;

import com.google.gson.annotations.SerializedName;

public class HwValueHolder {
    @SerializedName("hw")
    private int hwValue = 0;

    public final int getHwValue() {
        return hwValue;
    }
}
