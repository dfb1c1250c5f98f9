/*
 * Enumerates five container kinds, each tagged with an integer code that decides both the standard
 * check and the short type name.
 */
package com.meituan.android.mrn.container;

public enum MRNContainerType {
    CONTAINER_TYPE_BASE_ACTIVITY(0),
    CONTAINER_TYPE_BASE_FRAGMENT(1),
    CONTAINER_TYPE_NESTED_FRAGMENT(2),
    CONTAINER_TYPE_STANDARD_ACTIVITY(3),
    CONTAINER_TYPE_STANDARD_FRAGMENT(4);

    public int code;

    MRNContainerType(int code) {
        this.code = code;
    }

    /**
     * True only for codes 3 and 4, the two STANDARD constants.
     */
    public final boolean isStandardType() {
        return code == 3 || code == 4;
    }

    /**
     * Maps the code to a fixed label, for example code 2 gives c_nested; any other code gives
     * unknown.
     */
    public final String getTypeName() {
        switch (code) {
            case 0:
                return "c_container";
            case 1:
                return "c_cell";
            case 2:
                return "c_nested";
            case 3:
                return "c_standard_container";
            case 4:
                return "c_standard_cell";
            default:
                return "unknown";
        }
    }
}
