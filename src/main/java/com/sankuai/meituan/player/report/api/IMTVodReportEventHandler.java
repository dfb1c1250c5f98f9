/*
 * Declares the callbacks through which a player reports lifecycle, step, timing, download, error
 * and app foreground or background events. MTVodReportHandlerFactory loads one implementation by
 * reflection, and MTVodReportHandlerUtils forwards log lines to onPlayerStep and onPlayerStepV.
 * Players and configs are passed as Object, so an implementation needs no compile-time link to any
 * player type.
 */
package com.sankuai.meituan.player.report.api;

import android.os.Bundle;

import java.util.Map;

public interface IMTVodReportEventHandler {
    void onPlayerExtraUpdate(Object player, Map<String, String> tag);

    void onPlayerConfigUpdate(Object player, Object vodPlayConfig);

    void onPlayerProtocol(Object player);

    void onPlayerPrepare(Object player, String uuid);

    void onPlayerStart(Object player, String uuid);

    /**
     * MTVodReportHandlerUtils calls this with an info map that holds only the
     * KEY_PLAYER_REPORTER_LOG entry and with an empty tag map.
     */
    void onPlayerStep(Object player, Map<String, Object> info, Map<String, Object> tag);

    void onPlayerStepV(Object player, Map<String, Object> info, Map<String, Object> tag);

    void onPlayerEvent(Object player, int event, Bundle bundle);

    void onPlayerEvent(Object player, int event, Map<String, Object> extraInfo);

    void onPlayerStepTimeStamp(Object player, String timeStampType, long timeStamp);

    void onPlayerReset(Object player, Object reason);

    void onPlayerSeek(Object player);

    void onPlayerPause(Object player);

    void onPlayerDisappear(Object player);

    void onPlayerCreate(Object player, Object playType);

    void onPlayerDownloadInfoCall(Object player, Object downloadInfo);

    void onPreloadPlayerDownloadInfoCall(String uuid, String event, Object downloadInfo);

    void onPlayerRealError(Object player, Bundle bundle);

    void onPlayerDestroy(Object player);

    void onAppForeground();

    void onAppBackground();

    String getVodTintTags(Object player);
}
