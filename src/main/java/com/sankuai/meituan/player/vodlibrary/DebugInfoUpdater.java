/*
 * Reads the player's debug-info map and copies the decoder description and five first-frame stage
 * costs into the shared statistic object. It does nothing when the statistic has no player or the
 * map is null. Any Throwable raised while reading is swallowed, so the fields keep their earlier
 * values.
 */
package com.sankuai.meituan.player.vodlibrary;

import java.util.Map;

class DebugInfoUpdater implements Runnable {
    public final MTVodPlayerStatistic statistic;

    public DebugInfoUpdater(MTVodPlayerStatistic statistic) {
        this.statistic = statistic;
    }

    @Override
    public void run() {
        IMTVodPlayer player = this.statistic.player;
        if (player == null) {
            return;
        }
        try {
            Map<String, Object> debugInfos = player.getDebugInfo();
            if (debugInfos == null) {
                return;
            }
            Object decodeInfo = debugInfos.get("DEBUG_INFO_VDEC_INFO");
            // Only a String value counts. A description containing "hevc" triggers onHevcDecode
            // before the full text goes to onDecodeInfo.
            if (decodeInfo instanceof String) {
                if (decodeInfo.toString().contains("hevc")) {
                    this.statistic.onHevcDecode();
                }
                this.statistic.onDecodeInfo(decodeInfo.toString());
            }
            // getLongStat yields -1 for a missing key or a value that is neither Integer nor Long,
            // so an absent stage overwrites the field with -1.
            this.statistic.dnsCost = MTVodPlayerStatistic.getLongStat(this.statistic, debugInfos, "DEBUG_INFO_FIRST_FRAME_DNS_COST");
            this.statistic.httpLinkCost = MTVodPlayerStatistic.getLongStat(this.statistic, debugInfos, "DEBUG_INFO_FIRST_FRAME_HTTP_LINK_COST");
            this.statistic.openStreamCost = MTVodPlayerStatistic.getLongStat(this.statistic, debugInfos, "DEBUG_INFO_FIRST_FRAME_OPEN_STREAM_COST");
            this.statistic.parseStreamCost = MTVodPlayerStatistic.getLongStat(this.statistic, debugInfos, "DEBUG_INFO_FIRST_FRAME_PARSE_STREAM_COST");
            this.statistic.videoDecodeCost = MTVodPlayerStatistic.getLongStat(this.statistic, debugInfos, "DEBUG_INFO_FIRST_FRAME_VIDEO_DECODE_COST");
        } catch (Throwable th) {
        }
    }
}
