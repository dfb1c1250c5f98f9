package com.sankuai.android.share;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareChannelListener;
import com.sankuai.android.share.util.MgeUtils;
import com.sankuai.android.share.util.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The share panel. It shows one item per channel flag of the share data ("extra_share_data": a
 * ShareBaseBean, or a Bundle holding a sparse array of beans keyed by channel), tells the listener
 * registered under "listenercode" which channel was picked, shares through ShareUtil and passes the
 * result on.
 */
public class ShareActivity extends FragmentActivity {
    /** Channel flags in panel order, with the names the panel shows. */
    private static final int[] CHANNELS = {128, 256, 512, 2, 32, 64, 1024};
    private static final int[] CHANNEL_NAMES = {R.string.share_channel_weixin_friend, R.string.share_channel_weixin_circle,
            R.string.share_channel_qq, R.string.share_channel_qzone, R.string.share_channel_sms,
            R.string.share_channel_email, R.string.share_channel_more};

    public static int sState;
    public ShareBaseBean shareData;
    public SparseArray<ShareBaseBean> channelData;
    public String shareExtra;
    public String pageName;
    public String listenerCode;
    public AppBean currentAppBean;
    public ShareDialog shareDialog;
    public final List<AppBean> appList = new ArrayList<>();

    /** Panel listeners by the key the caller also puts in the intent's "listenercode" extra. */
    public static class DataCallBackUtil {
        public static final HashMap<String, ShareChannelListener> callbacks = new HashMap<>();

        public static synchronized void addShareCallBack(String key, ShareChannelListener listener) {
            callbacks.put(key, listener);
        }

        public static synchronized ShareChannelListener getShareCallBack(String key) {
            return key == null ? null : callbacks.get(key);
        }

        public static synchronized void removeShareCallBack(String key) {
            callbacks.remove(key);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenerCode = getIntent().getStringExtra("listenercode");
        pageName = getIntent().getStringExtra("pagename");
        Parcelable data = getIntent().getParcelableExtra("extra_share_data");
        if (data instanceof ShareBaseBean) {
            shareData = (ShareBaseBean) data;
        } else if (data instanceof Bundle) {
            ((Bundle) data).setClassLoader(ShareBaseBean.class.getClassLoader());
            channelData = ((Bundle) data).getSparseParcelableArray("extra_share_data");
            shareData = getShareBean(0);
        }
        int flags = 0;
        if (channelData != null) {
            for (int i = 0; i < channelData.size(); i++) {
                flags |= channelData.keyAt(i);
            }
        } else if (shareData != null) {
            flags = shareData.channelFlags;
        }
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.BOTTOM);
        for (int i = 0; i < CHANNELS.length; i++) {
            // No flags means every channel of the panel.
            if (flags != 0 && (flags & CHANNELS[i]) == 0) {
                continue;
            }
            final AppBean bean = new AppBean(CHANNELS[i], 0, getString(CHANNEL_NAMES[i]));
            appList.add(bean);
            TextView item = new TextView(this);
            item.setText(bean.title);
            item.setTag(bean.type);
            item.setPadding(48, 36, 48, 36);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChannelClick(bean);
                }
            });
            panel.addView(item);
        }
        setContentView(panel);
    }

    /** The picked channel goes to the listener first; the share result follows, then the panel closes. */
    public void onChannelClick(AppBean bean) {
        currentAppBean = bean;
        final ShareChannelListener listener = DataCallBackUtil.getShareCallBack(listenerCode);
        if (listener != null) {
            listener.selectShareChannel(bean.type);
        }
        IShareBase.ShareType shareType = MgeUtils.getShareType(bean.type);
        ShareUtil.share(this, shareType, getShareBean(bean.type), new OnShareListener() {
            @Override
            public void share(IShareBase.ShareType type, ShareStatus status) {
                if (listener != null) {
                    listener.share(type, status);
                }
                DataCallBackUtil.removeShareCallBack(listenerCode);
                finish();
            }
        });
    }

    /** Shares the prepared poster through the poster channel, with shareText as its text. */
    public void showPosterPage(PosterConfig posterConfig, String shareText) {
        ShareBaseBean bean = getShareBean(currentAppBean == null ? 0 : currentAppBean.type);
        bean.customPoster = posterConfig;
        bean.content = shareText;
        ShareUtil.share(this, IShareBase.ShareType.POSTER, bean, new OnShareListener() {
            @Override
            public void share(IShareBase.ShareType type, ShareStatus status) {
                finish();
            }
        });
    }

    /** The channel's own data, else the general data (the first entry when data comes per channel). */
    public ShareBaseBean getShareBean(int channel) {
        if (channelData == null) {
            return shareData;
        }
        ShareBaseBean bean = channelData.get(channel);
        return bean != null || channelData.size() == 0 ? bean : channelData.valueAt(0);
    }

    public String getBgName() {
        ShareBaseBean bean = getShareBean(0);
        return bean != null ? bean.bgName : "";
    }

    /** Bubble texts over the panel's items, by channel. */
    public HashMap<String, String> getCustomConfig() {
        ShareBaseBean bean = getShareBean(0);
        return bean != null ? bean.channelBubbles : null;
    }

    /** The mini program the WeChat friend channel shares, "-999" when it shares none. */
    public String getWxApp() {
        ShareBaseBean bean = getShareBean(128);
        return bean != null && bean.miniProgramEnable && bean.miniProgramId != null ? bean.miniProgramId : "-999";
    }
}
