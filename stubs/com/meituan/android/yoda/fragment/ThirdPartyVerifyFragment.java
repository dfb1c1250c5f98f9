// Stand-in for yoda's third-party (WeChat, QQ) verification page: lists the ways; the third-party apps are not reached here.
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.monitor.log.LogTracker;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyVerifyFragment extends BaseFragment {
    public static int sFlag;

    public String logTag = "ThirdPartyVerifyFragment";

    /** One way of the list: its type name and id (0 WeChat, 1 QQ). */
    public static class ThirdPartyBean {
        public String thirdType;
        public int thirdTypeId;
    }

    public interface OnItemClickedListener {
        void onItemClicked(ThirdPartyBean bean);
    }

    /** The list's adapter: its rows and who hears a tapped row. */
    public static class ThirdPartyVerifyRecyclerViewAdapter {
        public final ThirdPartyVerifyFragment outer;
        public final List<ThirdPartyBean> dataList = new ArrayList<>();
        public OnItemClickedListener onItemClickedListener;

        public ThirdPartyVerifyRecyclerViewAdapter(ThirdPartyVerifyFragment outer) {
            this.outer = outer;
        }
    }

    /** Reports the tapped way (kept in the local log). */
    public static void reportItemClick(ThirdPartyVerifyFragment fragment, String thirdType) {
        LogTracker.logWarn(fragment.logTag, "item clicked: " + thirdType);
    }

    /** App ids of the two ways, the QQ SDK handle and the login listeners (set by the page). */
    public String wxAppId;
    public String qqAppId;
    public com.tencent.tauth.Tencent tencent;
    public com.tencent.tauth.IUiListener qqLoginListener;
    public WechatLoginReceiver wechatLoginReceiver;

    public com.meituan.android.yoda.monitor.report.IYodaRaptor getReporter() {
        return new com.meituan.android.yoda.monitor.report.YodaRaptor(requestCode);
    }

    /** The chosen app could not be started: the verification ends with an error. */
    public void onLaunchFailed() {
        reportLaunchError("thirdParty", logTag, false, 726);
        if (verifyListener != null) {
            verifyListener.onError(requestCode, new com.meituan.android.yoda.retrofit.Error(726, "third-party app not installed"));
        }
    }

    /** Hears WeChat's authorization answer (none arrives in this build). */
    public class WechatLoginReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
        }
    }
}
