package com.meituan.longcat.android.kmb;

/**
 * Turns the share channels that a page asks for (KNB share, v1 and v2 channel lists) into the share
 * panel's channel flags. A channel the panel doesn't know gives 0, which the callers treat as invalid.
 */
public final class ConvertUtils {

    /** The share panel's channel flags (see ShareTask.reportShareEvent). */
    private static final int[] SHARE_FLAGS = {1, 2, 4, 8, 12, 32, 64, 128, 256, 512, 1024, 2048, 32768};

    private ConvertUtils() {
    }

    public static int toShareFlag(int channel) {
        for (int flag : SHARE_FLAGS) {
            if (flag == channel) {
                return flag;
            }
        }
        return 0;
    }

    public static int convertChannel(int channelV2) {
        return toShareFlag(channelV2);
    }
}
