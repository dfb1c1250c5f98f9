// Stands in for the player's horn callback of the "MTLive_KSPlayer_Config" switch: records whether the switch is on.
package com.meituan.passport.yoda;

import com.sankuai.meituan.mtlive.core.horn.item.predecoder.PreDecoderHornItem;
import com.sankuai.meituan.mtliveqos.common.LiveHornCallback;

public class KSPlayerHornCallback implements LiveHornCallback {
    public final PreDecoderHornItem item;

    public KSPlayerHornCallback(PreDecoderHornItem item) {
        this.item = item;
    }

    @Override
    public void onChanged(boolean enable, String result) {
        item.switchOpened = enable;
    }
}
