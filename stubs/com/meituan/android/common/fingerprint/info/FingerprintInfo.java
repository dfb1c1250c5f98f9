// Stand-in for the fingerprint SDK's item holder: one named value of the device fingerprint, or the substitute written in its place.
package com.meituan.android.common.fingerprint.info;

public class FingerprintInfo {
    public static class FingerItem<T> {
        public final String index;
        public final T value;
        /** Whether the real value is written; else alternateValue is. */
        public boolean useValue = true;
        public Object alternateValue;

        public FingerItem(String index, T value) {
            this.index = index;
            this.value = value;
        }
    }
}
