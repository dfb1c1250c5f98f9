/*
 * Forwards one SDK log line to the loaded report handler as a step event, through onPlayerStep or
 * the onPlayerStepV variant.
 */
package com.sankuai.meituan.player.report.api;

import java.util.HashMap;

public class MTVodReportHandlerUtils {

    public static void reportStepLog(Object player, String log) {

        IMTVodReportEventHandler handler = MTVodReportHandlerFactory.eventHandler;

        // Does nothing until MTVodReportHandlerFactory.tryLoad has stored a handler.
        if (handler != null) {
            // The info map carries only the log under KEY_PLAYER_REPORTER_LOG; the tag map is new
            // and empty on each call.
            handler.onPlayerStep(player, new HashMap<String, Object>() {
                {
                    put(MTVodReportStepStampConstant.KEY_PLAYER_REPORTER_LOG, log);
                }
            }, new HashMap<>());
        }
    }

    public static void reportStepVLog(Object player, String log) {

        IMTVodReportEventHandler handler = MTVodReportHandlerFactory.eventHandler;

        if (handler != null) {
            handler.onPlayerStepV(player, new HashMap<String, Object>() {
                {
                    put(MTVodReportStepStampConstant.KEY_PLAYER_REPORTER_LOG, log);
                }
            }, new HashMap<>());
        }
    }

    static class ReportParamMap extends HashMap<String, Object> {
    }
}
