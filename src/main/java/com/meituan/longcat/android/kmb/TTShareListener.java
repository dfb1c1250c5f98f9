package com.meituan.longcat.android.kmb;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.TTShare;
import com.sankuai.android.share.util.ShareUtil;

import java.lang.ref.WeakReference;

/**
 * Bridges share SDK callbacks to a JS handler. Only channel selection reports back to the page;
 * errors and completion are just logged.
 */
public class TTShareListener extends KNBOnShareListener {
    /**
     * Held weakly so a pending share does not keep the JS handler alive. It can be cleared before
     * any callback arrives.
     */
    public WeakReference<IJSHandlerDelegate<TTShare>> callbackRef;

    public TTShareListener(WeakReference<IJSHandlerDelegate<TTShare>> callbackRef) {
        this.callbackRef = callbackRef;
    }

    @Override
    public final void onShareError(int i, String str) {
        Logan.w("Share sdk exec onFailed(),code = " + i + " msg: " + str, 35, new String[]{"share"});
    }

    @Override
    public final void onShareComplete(int i, int i2) {
        Logan.w("Share sdk exec onSucceed(),channel = " + i + " channelV2: " + i2, 35, new String[]{"share"});
    }

    @Override
    public final void onChannelSelected(int i) {
        Logan.w("Share sdk exec selectShareChannel(),channel = " + i, 35, new String[]{"share"});
        IJSHandlerDelegate<TTShare> iJSHandlerDelegate = this.callbackRef.get();
        if (iJSHandlerDelegate == null) {
            Logan.w("callback recycled", 35, new String[]{"share"});
            return;
        }
        TTShare tTShare = new TTShare();
        tTShare.a = -1;
        // Map the share SDK channel to the channel code expected by the JS bridge
        int channel;
        if (i == 1) {
            channel = 30;
        } else if (i == 2) {
            channel = 21;
        } else if (i == 32) {
            channel = 2;
        } else if (i == 64) {
            channel = 3;
        } else if (i == 128) {
            channel = 10;
        } else if (i == 256) {
            channel = 11;
        } else if (i == 512) {
            channel = 20;
        } else if (i == 2048) {
            channel = 1;
        } else if (i == 4096) {
            channel = 4;
        } else {
            // Channels not listed pass through unchanged, so an SDK value of 8 is sent as 8.
            channel = i;
        }
        tTShare.b = channel;
        tTShare.d = ShareUtil.c(i);
        tTShare.c = ShareUtil.c(i);
        Logan.w("action callback exec", 35, new String[]{"share"});
        iJSHandlerDelegate.actionCallback(tTShare);
    }
}
