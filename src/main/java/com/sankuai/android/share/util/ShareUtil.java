/*
 * Prepares share beans and starts share flows. prepareCustomConfig checks a Horn-backed business
 * list to decide whether the bean's business type shows the extra channels, wraps that flag and
 * the bean's customConfig in CustomConfigData, and copies a valid bubble into the bean's
 * channelBubbles map. showSharePanel and share both pass the bean to ShareInitCompleteHandler
 * through Utils.ensureInit, differing in the final int argument, and channelName turns a channel
 * code into a name string.
 */
package com.sankuai.android.share.util;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.horn.Horn;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.HornUtil;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareListenerPresenter;
import com.sankuai.android.share.keymodule.SharePanel.ShareInitCompleteHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareUtil {

    public static void prepareCustomConfig(ShareBaseBean shareBaseBean) {
        if (shareBaseBean == null) {
            return;
        }
        boolean displayPtChannels = false;
        List<String> businessList = new ArrayList<>();
        // The channel control config is read from the Horn cache once and kept on HornUtil
        if (HornUtil.channelControl == null) {
            HornUtil.channelControl = JsonHelper.parseJsonObject(Horn.accessCache("android_share_channel_control"));
        }
        JsonObject channelControl = HornUtil.channelControl;
        // A null parse result leaves the static field null, so the Horn cache is read and parsed
        // again on the next call.
        if (channelControl != null) {
            JsonArray array = JsonHelper.getJsonArray(channelControl, "android_share_business_control");
            if (array != null) {
                try {
                    // A non-string element throws and ends the loop; names added before it stay in
                    // the list.
                    for (JsonElement element : array) {
                        businessList.add(element.getAsString());
                    }
                } catch (Exception e) {
                    LoganUtil.log("getShareBusinessControl exception");
                }
            }
        }
        // Example: a control array of ["a","b"] with business type "b" sets displayPtChannels,
        // while a missing or empty array leaves it false.
        if (!businessList.isEmpty() && businessList.contains(shareBaseBean.getBusinessType())) {
            displayPtChannels = true;
        }
        CustomConfigData data = new CustomConfigData(shareBaseBean.customConfig, shareBaseBean.getBusinessType(), displayPtChannels);
        PTCustomConfig config = data.config;
        // Only a config passing all three checks adds a bubble, and put replaces any bubble
        // already stored for the same channel.
        if (config != null && config.isValid() && config.isBubbleValid()) {
            HashMap<String, String> bubbles = shareBaseBean.channelBubbles;
            if (bubbles != null) {
                bubbles.put(config.channel, config.bubble);
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put(config.channel, config.bubble);
                shareBaseBean.channelBubbles = map;
            }
        }
        // customConfigData is assigned for every non-null bean, even when no bubble was added, so
        // the display flag is always carried on the bean.
        shareBaseBean.customConfigData = data;
    }

    public static void showSharePanel(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener listener) {
        // Weibo skips initialization and reports straight through the presenter with a null third
        // argument.
        if (shareType == IShareBase.ShareType.SINA_WEIBO) {
            ShareListenerPresenter.dispatchResult(shareType, listener, null);
        } else {
            Utils.ensureInit(context, new ShareInitCompleteHandler(context, shareType, shareBaseBean, listener, 1));
        }
    }

    public static void share(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener listener) {
        // Follows the same path as showSharePanel but for every type, Weibo included, with 0 as
        // the handler's last argument.
        Utils.ensureInit(context, new ShareInitCompleteHandler(context, shareType, shareBaseBean, listener, 0));
    }

    public static String c(int channel) {
        return channelName(channel);
    }

    /**
     * Codes not in the switch return an empty string, e.g. 128 gives WeixinFriends but 130 gives
     * "".
     */
    public static String channelName(int channel) {
        switch (channel) {
            case 2:
                return "Qzone";
            case 32:
                return "sms";
            case 128:
                return "WeixinFriends";
            case 256:
                return "WeixinTimeline";
            case 512:
                return "QQ";
            case 1024:
                return "More";
            case 2048:
                return "Copy";
            case 4096:
                return "Password";
            case 8192:
                return "Poster";
            case 262144:
                return "Vote";
            default:
                return "";
        }
    }
}
