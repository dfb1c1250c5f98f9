// Stand-in for the share SDK's single-channel share report.
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.util.Log;

import com.sankuai.android.share.interfaces.IShareBase;

public class SingleChannelService {
    public static void reportResult(boolean success, IShareBase.ShareType type) {
        Log.i("share", "single channel " + type + " " + (success ? "started" : "failed"));
    }
}
