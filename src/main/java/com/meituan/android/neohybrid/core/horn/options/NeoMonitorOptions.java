/*
 * Holds monitoring settings that Gson maps from JSON; there is only a white-screen block, and its
 * getter falls back to an empty default, so callers need no null check.
 */
package com.meituan.android.neohybrid.core.horn.options;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;

/**
 * 监控配置
 */
@JsonBean
public class NeoMonitorOptions {
    @SerializedName("white_screen")
    private WhiteScreen whiteScreen;

    public static class WhiteScreen {//白屏
        @SerializedName("action")
        private String acton;//白屏监控动作

        @SerializedName("delay_time")
        private long delayTime;

        @SerializedName("interval_time")
        private long intervalTime;

        @SerializedName("min_version")
        private String minVersion;

        public final String getAction() {
            return acton;
        }

        /**
         * Boxes the primitive field, so the result is never null, and a missing delay_time reads
         * as 0; getIntervalTime behaves the same.
         */
        public final Long getDelayTime() {
            return delayTime;
        }

        public final Long getIntervalTime() {
            return intervalTime;
        }

        public final String getMinVersion() {
            return minVersion;
        }
    }

    /**
     * 白屏配置，未配置时返回默认配置
     */
    public final WhiteScreen getWhiteScreen() {
        // A new empty instance is built on each call while unset, giving null strings and zero
        // times.
        return whiteScreen == null ? new WhiteScreen() : whiteScreen;
    }
}
