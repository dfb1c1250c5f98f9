// Stands in for Recce's assertion helper: fails with an AssertionError when a check does not hold.
package com.meituan.android.recce.exception;

public class Assertions {
    public static <T> T assertNotNull(T object) {
        return assertNotNull(object, "Expected object to not be null!");
    }

    public static <T> T assertNotNull(T object, String message) {
        if (object == null) {
            throw new AssertionError(message);
        }
        return object;
    }

    public static void assertCondition(boolean condition) {
        assertCondition(condition, "Expected condition to be true");
    }

    public static void assertCondition(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
