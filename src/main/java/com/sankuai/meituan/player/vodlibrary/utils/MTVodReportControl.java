/*
 * Calls MTVodReportHandlerUtils.reportStepVLog with the event and router key only when the player
 * control config from EngineHornSelector maps "enable_single_event_report" to 1. A missing config,
 * map, key or value, or any other number, leaves the flag false and nothing is reported.
 */
package com.sankuai.meituan.player.vodlibrary.utils;

import com.sankuai.meituan.mtlive.core.EngineHornSelector;
import com.sankuai.meituan.mtlive.core.bean.MTVodPlayerConfig;
import com.sankuai.meituan.player.report.api.MTVodReportHandlerUtils;
import com.sankuai.meituan.player.vodlibrary.MTVodPlayerEngineSelector;

import java.util.HashMap;

public class MTVodReportControl {
    public static void reportSingleEvent(Object event, String routerKey) {
        boolean enableSingleEventReport = false;
        // The returned instance is discarded, so this line matters only for whatever the call does
        // before the config is read.
        MTVodPlayerEngineSelector.getInstance();
        MTVodPlayerConfig playerConfig = EngineHornSelector.getInstance().getConfig();
        if (playerConfig != null) {
            HashMap<String, Integer> playerSwitches = playerConfig.getPlayerControlConfig();
            if (playerSwitches != null) {
                if (playerSwitches.containsKey("enable_single_event_report")) {
                    Integer enable = playerSwitches.get("enable_single_event_report");
                    // The null check comes before comparing with 1, because unboxing a null
                    // Integer would throw.
                    if (enable != null && enable == 1) {
                        enableSingleEventReport = true;
                    }
                }
            }
        }
        if (enableSingleEventReport) {
            MTVodReportHandlerUtils.reportStepVLog(event, routerKey);
        }
    }
}
