/*
 * Starts a third-party login chosen by the clicked bean's thirdTypeId: 0 uses the WeChat open SDK
 * with an auth request, 1 uses the Tencent open SDK with the fragment's QQ app id and login
 * listener, and any other id does nothing. Each path checks an installed flag first; when it is
 * false, the path reports the launch with code 726, shows a not-installed toast and calls the
 * fragment's onLaunchFailed. The fragment holds the shared state: both app ids, the created
 * Tencent instance and the receiver for the WeChat result.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.log.SLog;
import com.tencent.open.utils.i;
import com.tencent.tauth.Tencent;

import java.util.Objects;

public final class ThirdPartyItemClickListener implements ThirdPartyVerifyFragment.OnItemClickedListener {
    public final ThirdPartyVerifyFragment fragment;

    @Override
    public final void onItemClicked(final ThirdPartyVerifyFragment.ThirdPartyBean thirdPartyBean) {
        final ThirdPartyVerifyFragment fragment = this.fragment;
        final int flag = ThirdPartyVerifyFragment.sFlag;
        // A null fragment fails here with NullPointerException before the bean is read; a null
        // bean then makes the click a no-op.
        Objects.requireNonNull(fragment);
        if (thirdPartyBean != null) {
            final int thirdTypeId = thirdPartyBean.thirdTypeId;
            if (thirdTypeId != 0) {
                // thirdTypeId 1: QQ login
                if (thirdTypeId == 1 && fragment.getContext() != null && fragment.getContext().getApplicationContext() != null) {
                    fragment.tencent = Tencent.createInstance(fragment.qqAppId, fragment.getContext().getApplicationContext());
                    // If the created instance is null, the click ends here with no report, toast
                    // or failure callback.
                    if (fragment.tencent != null) {
                        final boolean installed = i.i(fragment.getContext());
                        SLog.g("openSDK_LOG.Tencent", "isQQInstalled() installed=" + installed);
                        Tencent.a("isQQInstalled", installed);
                        // When the flag is false, the launch report carries code 726 instead of
                        // the plain report, the user is told, the fragment is notified, and the
                        // method returns before the login call.
                        if (!installed) {
                            fragment.getReporter().clickRaptor("yoda_third_part_launch_qq", 726);
                            Utils.showToast(fragment.getActivity(), R.string.yoda_third_party_verify_app_not_installed);
                            fragment.onLaunchFailed();
                            return;
                        }
                        // The report without a code is sent only on the branch that goes on to the
                        // login call.
                        fragment.getReporter().clickRaptor("yoda_third_part_launch_qq");
                        fragment.tencent.g(fragment.getActivity(), fragment.qqLoginListener);
                    }
                }
            }
            else {
                // thirdTypeId 0: WeChat login
                final IWXAPI wxapi = WXAPIFactory.createWXAPI(fragment.getActivity(), fragment.wxAppId, true);
                if (!wxapi.isWXAppInstalled()) {
                    // An exception from the report, the toast or onLaunchFailed is printed and the
                    // click still ends here, so no auth request is sent on this branch.
                    try {
                        fragment.getReporter().clickRaptor("yoda_third_part_launch_wx", 726);
                        Utils.showToast(fragment.getActivity(), R.string.yoda_third_party_verify_app_not_installed);
                        fragment.onLaunchFailed();
                        return;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
                fragment.getReporter().clickRaptor("yoda_third_part_launch_wx");
                // The app id is registered with the SDK before the request is sent.
                wxapi.registerApp(fragment.wxAppId);
                final SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo is the scope asked for; the SDK returns the state string
                // unchanged in its response.
                req.scope = "snsapi_userinfo";
                req.state = "yoda_sdk_login_verify";
                wxapi.sendReq(req);
                try {
                    // The receiver is created once and reused on later clicks; if its construction
                    // throws, the field is reset to null so the next click tries again.
                    if (fragment.wechatLoginReceiver == null) {
                        fragment.wechatLoginReceiver = fragment.new WechatLoginReceiver();
                    }
                }
                catch (Exception ex2) {
                    fragment.wechatLoginReceiver = null;
                }
            }
        }
    }

    public ThirdPartyItemClickListener(final ThirdPartyVerifyFragment fragment) {
        this.fragment = fragment;
    }
}
