// Stands in for the live QoS SDK's constants: the kind of playback and the source of a metric, with report codes.
package com.sankuai.meituan.mtliveqos.common;

public class LiveConstant {
    public enum MTLiveType {
        UNKNOWN(0),
        VOD(1),
        ANIM_PLAYER(2);

        public final int code;

        MTLiveType(int code) {
            this.code = code;
        }
    }

    public enum MetricSource {
        UNKNOW(0),
        PLAY_EVENT(1),
        MT_VOD_PLAYER(2),
        TX_VOD_PLAYER(3),
        ANDROID_VOD_PLAYER(4),
        KS_VOD_PLAYER(5),
        ANIM_PLAYER(6);

        public final int code;

        MetricSource(int code) {
            this.code = code;
        }
    }
}
