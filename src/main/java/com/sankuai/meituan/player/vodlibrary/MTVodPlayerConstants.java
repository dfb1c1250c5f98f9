/*
 * Groups the player's constant types: source file type, video or audio, and a progress strategy of
 * starting from the beginning or resuming.
 */
package com.sankuai.meituan.player.vodlibrary;

public class MTVodPlayerConstants {

    public static class MTVodAggregationError {
    }

    public static class ServerTypeEnum {
    }

    public enum SourceFileType {
        VIDEO,
        AUDIO
    }

    /**
     * 进度处理策略
     */
    public enum PMProgressStrategy {
        FROM_BEGIN,
        FROM_RESUME
    }
}
