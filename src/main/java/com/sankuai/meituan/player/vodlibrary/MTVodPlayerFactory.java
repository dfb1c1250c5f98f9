/*
 * Builds an MTVodPlayer for the fixed business name mrn-video. It picks a player class name from
 * the engine selector, instantiates it by reflection through createInstance and wraps the result.
 * It returns null when no class name is found or the created object is not an IMTVodPlayer.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class MTVodPlayerFactory {
    private static final String TAG = "MTVodPlayerFactory";

    /**
     * 仅创建单个播放器
     */
    public static MTVodPlayer createPlayer(Context context) {
        MTVodPlayerEngineSelector engineSelector = MTVodPlayerEngineSelector.getInstance();
        String businessName = "mrn-video";
        int engineType = engineSelector.getDefaultEngineType();
        // 播放器是否复用
        engineSelector.isGlobalPlayerCacheEnabled();

        // Exceptions from engine resolution are logged and swallowed, so creation goes on with the
        // default engine type.
        try {
            engineSelector.getEngineType(businessName, engineType);
        } catch (Exception e) {
            Log.i(TAG, "createPlayer: use ks async Exception");
        }

        // Starts from the default engine's player class; e.g. a default of 2 names the streamlake
        // player.
        String playerViewClass = engineSelector.playerClasses.get(engineType);
        // 业务指定了引擎时，改用该引擎的播放器类
        if (engineSelector.isBusinessEngineSpecified(businessName, engineType)) {
            if (engineSelector.playerClasses != null) {
                // A business without an entry maps to -1, which clears the class name, so
                // createPlayer returns null in that case.
                Integer businessEngineType = (Integer) engineSelector.businessEngineTypes.get(businessName);
                int type;
                if (businessEngineType == null) {
                    type = -1;
                } else {
                    type = businessEngineType;
                }
                if (type != -1) {
                    playerViewClass = engineSelector.playerClasses.get(type);
                } else {
                    playerViewClass = null;
                }
            } else {
                playerViewClass = null;
            }
        }

        if (!TextUtils.isEmpty(playerViewClass)) {
            // Only an IMTVodPlayer result is wrapped; any other object, or null, leads to the null
            // return below.
            Object engineObject = engineSelector.createInstance(context, businessName, playerViewClass);
            if (engineObject instanceof IMTVodPlayer) {
                return new MTVodPlayer(context, (IMTVodPlayer) engineObject, businessName);
            }
        }
        return null;
    }
}
