/*
 * Enumerates two address types with int codes 1 and 2.
 */
package com.sankuai.waimai.addrsdk.constants;

import androidx.annotation.Keep;

@Keep
public enum AddressType {
    LBS_TYPE(1),
    POST_TYPE(2);

    AddressType(int value) {
        this.value = value;
    }

    private final int value;

    /**
     * This is an instance method, so a caller needs an existing constant to call it; codes other
     * than 1 or 2 return null.
     */
    public AddressType valueOf(int type) {
        switch (type) {
            case 1:
                return LBS_TYPE;
            case 2:
                return POST_TYPE;
            default:
                return null;
        }
    }

    public int getValue() {
        return value;
    }
}
