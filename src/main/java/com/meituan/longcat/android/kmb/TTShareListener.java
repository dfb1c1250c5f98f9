/*
 * Bridges share SDK callbacks back to a JS handler. Errors and completions are only logged under
 * the "share" tag. On a channel selection, onChannelSelected takes the handler from the weak
 * reference, fills a TTShare with the mapped channel and two values from ShareUtil.c, and passes
 * it to actionCallback. If the handler has been collected, nothing is reported and the loss is
 * logged instead.
 */
package com.meituan.longcat.android.kmb;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.TTShare;
import com.sankuai.android.share.util.ShareUtil;

import java.lang.ref.WeakReference;

public class TTShareListener extends KNBOnShareListener {
    /**
     * Held weakly, so this listener does not keep the JS handler alive, and get() may return null
     * at any callback.
     */
    public WeakReference<IJSHandlerDelegate<TTShare>> callbackRef;

    public TTShareListener(WeakReference<IJSHandlerDelegate<TTShare>> callbackRef) {
        this.callbackRef = callbackRef;
    }

    @Override
    public final void onShareError(int code, String msg) {
        Logan.w("Share sdk exec onFailed(),code = " + code + " msg: " + msg, 35, new String[]{"share"});
    }

    @Override
    public final void onShareComplete(int channel, int channelV2) {
        Logan.w("Share sdk exec onSucceed(),channel = " + channel + " channelV2: " + channelV2, 35, new String[]{"share"});
    }

    @Override
    public final void onChannelSelected(int sdkChannel) {
        Logan.w("Share sdk exec selectShareChannel(),channel = " + sdkChannel, 35, new String[]{"share"});
        IJSHandlerDelegate<TTShare> callback = this.callbackRef.get();
        if (callback == null) {
            Logan.w("callback recycled", 35, new String[]{"share"});
            return;
        }
        TTShare share = new TTShare();
        share.a = -1;
        // Map the share SDK channel to the channel code expected by the JS bridge
        int channel;
        // Only the nine listed SDK values are remapped, e.g. 32 becomes 2 and 2048 becomes 1; any
        // other value, such as 8, passes through unchanged.
        if (sdkChannel == 1) {
            channel = 30;
        } else if (sdkChannel == 2) {
            channel = 21;
        } else if (sdkChannel == 32) {
            channel = 2;
        } else if (sdkChannel == 64) {
            channel = 3;
        } else if (sdkChannel == 128) {
            channel = 10;
        } else if (sdkChannel == 256) {
            channel = 11;
        } else if (sdkChannel == 512) {
            channel = 20;
        } else if (sdkChannel == 2048) {
            channel = 1;
        } else if (sdkChannel == 4096) {
            channel = 4;
        } else {
            channel = sdkChannel;
        }
        share.b = channel;
        share.d = ShareUtil.c(sdkChannel);
        share.c = ShareUtil.c(sdkChannel);
        Logan.w("action callback exec", 35, new String[]{"share"});
        callback.actionCallback(share);
    }
}
