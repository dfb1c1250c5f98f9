// Stands in for the card scanner SDK's list of on-device inspections (certificate side, remark side).
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

public enum LocalAlgorithm {
    CERT(1),
    REMARK(2);

    private final int value;

    LocalAlgorithm(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static LocalAlgorithm parse(int value) {
        for (LocalAlgorithm a : values()) {
            if (a.value == value) {
                return a;
            }
        }
        return null;
    }
}
