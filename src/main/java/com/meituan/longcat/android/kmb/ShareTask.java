/*
 * Starts a share either directly on one platform or through the share panel activity, and relays
 * results to a KNBOnShareListener. startShare stores the listener and data, converts the requested
 * channels to bit flags and picks a path. Several channels open the panel with their combined
 * mask; one valid channel or a single-bit platform goes straight to dispatchShare; anything else
 * opens the full panel. Panel launches register this object under its hash code, so the panel can
 * call back selectShareChannel and share. Those callbacks report the chosen channel and forward
 * the outcome to the listener. Errors raised here use codes -401, -500 and -502.
 */
package com.meituan.longcat.android.kmb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.dianping.titans.utils.TitansReporter;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.CIPStorageSPAdapter;
import com.meituan.longcat.android.R;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.ShareHelper;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareChannelListener;
import com.sankuai.android.share.util.AppUtil;
import com.sankuai.android.share.util.MgeUtils;
import com.sankuai.android.share.util.ShareUtil;
import com.sankuai.android.share.util.Utils;
import com.sankuai.titans.UriKit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ShareTask  implements ShareChannelListener {
    /**
     * Set by startShare and used by every later callback. Null until then: dispatchShare,
     * notifyNoChannel and selectShareChannel check it, while the error calls in startShare and the
     * no-channel branch of share use it directly.
     */
    public KNBOnShareListener listener = null;
    public ShareBaseBean shareData;
    /**
     * Per-flag share data, built only when a separate friend payload is supplied; when it is null,
     * selectShareChannel falls back to shareData.
     */
    public SparseArray<ShareBaseBean> channelDataMap = null;
    public Context mContext;

    public ShareTask(Context context) {
        // Keeps only the application context, so the task does not hold the caller's activity; the
        // activity is passed to each share call instead.
        this.mContext = context.getApplicationContext();
    }

    /**
     * 上报kmb桥异常
     */
    public static void reportBridgeError(String url, String js_bridge, String channel, int channelInt) {
        // Any exception while building or sending the report is swallowed, so reporting cannot
        // disrupt the caller.
        try {
            HashMap<String, Object> ext = new HashMap<>();
            Uri uri = Uri.parse(url);
            // Reduces the page url to its basic form via UriKit before it is reported.
            url = UriKit.basicURLString(uri);
            ext.put("page", url);
            ext.put("code", "3199");
            ext.put("channel", channel);
            ext.put("channelInt", String.valueOf(channelInt));
            ext.put("method", js_bridge);
            TitansReporter.reportBabel(ext, "share_bridge_error");
        } catch (Exception e) {
        }
    }

    /**
     * 发起分享
     *
     * @param platform        单一渠道标志位，shareChannel 为空时使用
     * @param shareChannel    kmb中的渠道
     * @param shareData       分享参数
     * @param friendShareData 微信好友渠道使用的参数
     */
    public final void startShare(int platform,
                           int[] shareChannel,
                           ShareBaseBean shareData,
                           ShareBaseBean friendShareData,
                           Activity activity,
                           KNBOnShareListener listener) {

        // Stored before validation, so later callbacks and dispatchShare report to this listener;
        // the error calls in this method use it without a null check.
        this.listener = listener;
        Set<Integer> hashSet = new HashSet<>();
        // Path one, two or more channels: each kmb channel becomes a flag, with 0 meaning
        // unsupported, and the first invalid or repeated flag aborts with -401 before anything is
        // launched.
        if (shareChannel != null && shareChannel.length > 1) {
            int flag = 0;
            //校验渠道
            for (int item : shareChannel) {
                int split = ConvertUtils.toShareFlag(item);
                if (split == 0) {
                    listener.onShareError(-401, "There is an invalid channel, the invalid channel value is " + item);
                    return;
                }
                if (hashSet.contains(split)) {
                    listener.onShareError(-401, "There are duplicate valid channels, the duplicate value is " + item);
                    return;
                }
                hashSet.add(split);
                // Flags are ORed into one mask; channels that map to 128 and 256 give 384.
                flag = flag | split;
            }
            // Resets and then applies the mask, so the panel receives exactly the requested flags;
            // the one-element loop amounts to assigning flag.
            shareData.channelFlags = 0;
            int[] shareChannelable = new int[1];
            shareChannelable[0] = flag;
            for (int i = 0; i < shareChannelable.length; i++) {
                shareData.channelFlags = shareChannelable[i] | shareData.channelFlags;
            }
            this.shareData = shareData;

            Intent shareIntent = Utils.buildIntent(Uri.parse("exampleapp://www.app.example/shareActivity"));
            if (friendShareData != null) {
                friendShareData.channelFlags = shareData.channelFlags;
                // Each requested flag maps to shareData except 128, which gets the friend payload.
                // Key 1 is always added with shareData, so it is the smallest key and serves as
                // the fallback in selectShareChannel.
                channelDataMap = new SparseArray<>();
                channelDataMap.put(1 << 0, shareData);
                for (int split : hashSet) {
                    channelDataMap.put(split, split == (1 << 7) ? friendShareData : shareData);
                }
                Bundle extraShareData = new Bundle();
                extraShareData.putSparseParcelableArray("extra_share_data", channelDataMap);
                shareIntent.putExtra("extra_share_data", extraShareData);
            } else {
                shareIntent.putExtra("extra_share_data", this.shareData);
            }
            shareIntent.setPackage(mContext.getPackageName());
            // Registers this object under its hash code and sends the same key as listenercode, so
            // the panel can find this task and call it back.
            ShareActivity.DataCallBackUtil.addShareCallBack(String.valueOf(hashCode()), this);
            shareIntent.putExtra("listenercode", String.valueOf(hashCode()));
            try {
                // A launch failure is reported as -500 with the exception message.
                ShareHelper.startShareWithReceiver(activity, shareIntent);
            } catch (Exception e) {
                listener.onShareError(-500, e.getMessage());
            }
            return;
        }

        //校验渠道
        if (shareChannel != null && shareChannel.length == 1) {
            // Path two, exactly one channel: a valid flag skips the panel and shares directly,
            // with 128 taking the friend payload when one is given. An invalid flag falls through
            // to the full panel, because the null-array check below then fails.
            int vaild = ConvertUtils.toShareFlag(shareChannel[0]);
            if (vaild != 0) {
                this.shareData = shareData;
                if (vaild == 128 && friendShareData != null) {
                    this.shareData = friendShareData;
                }
                dispatchShare(activity, vaild, this.shareData);
                return;
            }
        }
        if (shareChannel == null) {
            //二进制中只有最高位为1，即只选了一个渠道
            String binStr = Integer.toBinaryString(platform);
            boolean flag = false;
            if (platform < 1 || binStr.lastIndexOf("1") != 0) {
                flag = false;
            } else {
                flag = true;
            }
            if (flag) {
                this.shareData = shareData;
                if (platform == 128 && friendShareData != null) {
                    this.shareData = friendShareData;
                }
                dispatchShare(activity, platform, this.shareData);
                return;
            }
        }

        // Fallback full panel, reached by an empty channel array, an invalid single channel or a
        // multi-bit platform. Unlike path one, this intent sets no package and no channel mask.
        Intent shareIntent = new Intent();
        shareIntent.setData(Uri.parse("exampleapp://www.app.example/shareActivity"));
        if (friendShareData != null) {
            Bundle extraShareData = new Bundle();

            channelDataMap = new SparseArray<>();
            // With a friend payload, flags 512, 2, 256 and 1 map to shareData and 128 maps to the
            // friend payload. this.shareData is not set on this branch, so selection reporting
            // reads from the map.
            channelDataMap.put(16 << 5, shareData);
            channelDataMap.put(1 << 1, shareData);
            channelDataMap.put(1 << 7, friendShareData);
            channelDataMap.put(1 << 8, shareData);
            channelDataMap.put(1 << 0, shareData);

            extraShareData.putSparseParcelableArray("extra_share_data", channelDataMap);
            shareIntent.putExtra("extra_share_data", extraShareData);
        } else {
            this.shareData = shareData;
            shareIntent.putExtra("extra_share_data", this.shareData);
        }

        // Same callback registration as path one, keyed by this object's hash code.
        ShareActivity.DataCallBackUtil.addShareCallBack(String.valueOf(hashCode()), this);
        shareIntent.putExtra("listenercode", String.valueOf(hashCode()));
        try {
            ShareHelper.startShareWithReceiver(activity, shareIntent);
        } catch (Exception e) {
            listener.onShareError(-500, e.getMessage());
        }

    }

    public final void reportShareEvent(ShareBaseBean shareBaseBean, int vaild) {
        // Builds the cid, action and label triple. The label stays empty for flags not listed
        // below, and null entries are left out of the event map.
        String[] labels = {shareBaseBean.getCid(), mContext.getString(R.string.share), ""};

        // For example, flag 128 sets the label to the weixin friend channel string, while a
        // combined flag such as 384 matches no case and keeps the empty label.
        switch (vaild) {
            case 128:
                labels[2] = mContext.getString(com.sankuai.android.share.R.string.share_channel_weixin_friend);
                break;

            case 256:
                labels[2] = mContext.getString(com.sankuai.android.share.R.string.share_channel_weixin_circle);
                break;

            case 2:
                labels[2] = mContext.getString(com.sankuai.android.share.R.string.share_channel_qzone);
                break;

            case 512:
                labels[2] = mContext.getString(com.sankuai.android.share.R.string.share_channel_qq);
                break;

            case 4:
                labels[2] = mContext.getString(com.sankuai.android.share.R.string.share_oauth_tencent_weibo);
                break;

            case 8:
                labels[2] = mContext.getString(com.sankuai.android.share.R.string.share_oauth_renren_name);
                break;

            case 12:
                labels[2] = mContext.getString(com.sankuai.android.share.R.string.share_channel_oauth);
                break;

            case 32:
                labels[2] = mContext.getString(com.sankuai.android.share.R.string.share_channel_sms);
                break;

            case 64:
                labels[2] = mContext.getString(com.sankuai.android.share.R.string.share_channel_email);
                break;

            case 1024:
                labels[2] = mContext.getString(com.sankuai.android.share.R.string.share_channel_more);
                break;

            case 32768:
                labels[2] = mContext.getString(com.sankuai.android.share.R.string.share_channel_micar);
                break;

            case 16384:
                labels[2] = mContext.getString(com.sankuai.android.share.R.string.share_channel_feedback);
                break;

            case 65536:
                labels[2] = mContext.getString(com.sankuai.android.share.R.string.share_channel_report);
                break;

            case 131072:
                labels[2] = mContext.getString(com.sankuai.android.share.R.string.share_channel_weixin_mini_program);
                break;
        }

        HashMap<String, Object> ext = new HashMap<>();
        if (labels[0] != null) {
            ext.put("cid", labels[0]);
        }
        if (labels[1] != null) {
            ext.put("act", labels[1]);
        }
        if (labels[2] != null) {
            ext.put("lab", labels[2]);
        }
        try {
            // 内测包在开发者模式开启埋点弹窗时展示上报内容
            if (TextUtils.equals("exampleinternaltest", null)) {
                Application application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (application != null) {
                    CIPStorageCenter center = CIPStorageCenter.instance(application, "mtplatform_devmode");
                    CIPStorageConfig config = CIPStorageConfig.DEFAULT_CONFIG;
                    if (center.isExist("enable_mge_toast", config) ? center.getBoolean("enable_mge_toast", false, config)
                            : CIPStorageSPAdapter.getInstance("devmode").getBoolean("enable_mge_toast", false)) {
                        Toast.makeText(application, ext.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    public final void dispatchShare(Activity activity, int vaild, ShareBaseBean shareData) {
        // Flags 256 and 128 require isWeChatInstalled, and 512 and 2 require isQQInstalled; a
        // missing app is reported as -502 through notifyNoChannel. Flags 1, 32, 64 and 4096 share
        // without an install check.
        if (vaild == 256) {
            if (AppUtil.isWeChatInstalled(mContext)) {
                ShareUtil.share(activity, IShareBase.ShareType.WEIXIN_CIRCLE, shareData, listener);
                return;
            } else {
                notifyNoChannel();
                return;
            }

        } else if (vaild == 128) {
            if (AppUtil.isWeChatInstalled(mContext)) {
                ShareUtil.share(activity, IShareBase.ShareType.WEIXIN_FRIEDN, shareData, listener);
                return;
            } else {
                notifyNoChannel();
                return;
            }
        } else if (vaild == 512) {
            if (AppUtil.isQQInstalled(mContext)) {
                ShareUtil.share(activity, IShareBase.ShareType.QQ, shareData, listener);
                return;
            } else {
                notifyNoChannel();
                return;
            }
        } else if (vaild == 2) {
            if (AppUtil.isQQInstalled(mContext)) {
                ShareUtil.share(activity, IShareBase.ShareType.QZONE, shareData, listener);
                return;
            } else {
                notifyNoChannel();
                return;
            }
        } else if (vaild == 1) {
            ShareUtil.share(activity, IShareBase.ShareType.SINA_WEIBO, shareData, listener);
            return;
        } else if (vaild == 32) {
            ShareUtil.share(activity, IShareBase.ShareType.SMS, shareData, listener);
            return;
        } else if (vaild == 64) {
            ShareUtil.share(activity, IShareBase.ShareType.EMAIL, shareData, listener);
            return;
        } else if (vaild == 4096) {
            ShareUtil.share(activity, IShareBase.ShareType.PASSWORD, shareData, listener);
            return;
        } else if (MgeUtils.getShareType(vaild) != null) {
            ShareUtil.share(activity, MgeUtils.getShareType(vaild), shareData, listener);
            return;
        }
        if (listener != null) {
            listener.onShareError(-500, "native do not support");
        }
    }

    public final void notifyNoChannel() {
        // Does nothing when no listener is set.
        if (listener != null) {
            listener.onShareError(-502, "can not find share channel,you should install channel app first");
        }
    }

    @Override
    public final void selectShareChannel(int channel) {
        // Called by the panel once a channel is picked. With a per-flag map, an unmapped channel
        // falls back to valueAt(0), the entry with the smallest key, which is flag 1 holding
        // shareData in both map builds; channel 1024, for example, reports with shareData.
        if (channelDataMap != null) {
            reportShareEvent(channelDataMap.get(channel) != null ? channelDataMap.get(channel) : channelDataMap.valueAt(0), channel);
        } else {
            // The instanceof test also skips reporting when shareData is null.
            if (shareData instanceof ShareBaseBean) {
                ShareBaseBean shareBaseBean = (ShareBaseBean) shareData;
                reportShareEvent(shareBaseBean, channel);
            }
        }
        if (listener != null) {
            listener.onChannelSelected(channel);
        }
    }

    @Override
    public final void share(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus) {
        // When the panel reports NOCHANNELAVAILABLE with FAILED, this becomes -502, sent without a
        // null check. Every other result goes to the listener, whose share maps the type and
        // splits it into a complete or error callback.
        if (shareType == IShareBase.ShareType.NOCHANNELAVAILABLE && shareStatus == OnShareListener.ShareStatus.FAILED) {
            listener.onShareError(-502, "All channels are not installed");

        } else {
            if (listener != null) listener.share(shareType, shareStatus);
        }
    }


    /**
     * Empty interface; nothing in this class refers to it or to CheckChannel.
     */
    public interface ChannelV2s {
    }

    public static class CheckChannel implements ChannelV2s {

    }
}
