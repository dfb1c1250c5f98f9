/*
 * Declares a network quality contract that yields Metrics and a score. The Metrics constructors
 * accept values but store none of them.
 */
package com.sankuai.meituan.player.vodlibrary.utils;

import androidx.annotation.Keep;

public class NetworkQualityUtil {
    public interface INetworkQuality {
        com.sankuai.meituan.player.vodlibrary.utils.NetworkQualityUtil.Metrics getMetrics();

        int getScore();
    }

    public static class Metrics {
        @Keep
        public Metrics(float bandwidth, float rtt, float packetLossRate, int score, int baseScore) {
        }

        /**
         * Passes -1 for all five arguments.
         */
        @Keep
        public Metrics() {
            this(-1, -1, -1, -1, -1);
        }
    }
}
