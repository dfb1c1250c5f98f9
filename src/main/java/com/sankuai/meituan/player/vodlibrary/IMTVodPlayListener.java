/*
 * Receives player events with a Bundle of parameters, and network status updates.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.os.Bundle;

public interface IMTVodPlayListener {

    void onPlayEvent(IMTVodPlayer player, int event, Bundle param);

    void onNetStatus(IMTVodPlayer player, Bundle status);
}
