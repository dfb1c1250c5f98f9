/*
 * Plain settings holder for a hook mode and debug flag; the nested Builder repeats both fields
 * with identical defaults.
 */
package com.meituan.android.common.metricx.bytehook;

public class ByteHookConfig {
    public Mode mode = Mode.AUTOMATIC;
    public boolean debugEnabled = false;

    public enum Mode {
        AUTOMATIC(0), MANUAL(1);
        /**
         * Numeric code fixed per constant, 0 or 1.
         */
        public final int value;

        Mode(int v) {
            value = v;
        }
    }

    public static class Builder {
        public Mode mode = Mode.AUTOMATIC;
        public boolean debugEnabled = false;
    }
}
