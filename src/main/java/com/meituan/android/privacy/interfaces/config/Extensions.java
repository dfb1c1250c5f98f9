/*
 * Holds two process-wide volatile slots for an IExtension and a DefaultExtension, the latter
 * returning the fixed gap passed to its constructor.
 */
package com.meituan.android.privacy.interfaces.config;

public class Extensions {
    public static volatile IExtension extension;

    public static volatile DefaultExtension defaultExtension;

    public static class DefaultExtension implements IExtension {
        public final long gapMs;

        public DefaultExtension(long gapMs) {
            this.gapMs = gapMs;
        }

        @Override
        public final long fastLocationGapMs() {
            return gapMs;
        }
    }
}
