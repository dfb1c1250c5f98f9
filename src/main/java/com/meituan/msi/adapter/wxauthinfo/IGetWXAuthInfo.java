/*
 * Starts a WeChat OAuth login through the passport library and turns its activity result into
 * either a bare auth code or, for a bind request, a server bind call whose reply adds the bound
 * nickname. Two instance flags are shared across calls: processing rejects any request that
 * overlaps a pending login, and binding marks that pending login as a bind. Each entry method
 * claims the processing slot before starting the login activity, and onActivityResult clears both
 * flags.
 */
package com.meituan.msi.adapter.wxauthinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.DefaultCustomCallback;
import com.meituan.msi.api.IActivityResult;
import com.meituan.msi.api.ICustomCallback;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.user.MSIUsrCenter;
import com.meituan.passport.clickaction.IParamAction;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.oauthlogin.OAuthLoginProcessor;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.oauthlogin.service.BindOauthServiceJSBridge;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.request.OneParam;
import com.sankuai.meituan.oauth.OauthResult;

public class IGetWXAuthInfo implements IMsiGetWXAuthInfo, IActivityResult {

    /**
     * Set while a login started here awaits its activity result; every exit path of
     * onActivityResult clears it.
     */
    @VisibleForTesting
    public boolean processing = false;

    /**
     * True only for a login started by msiBindWXAccount; onActivityResult reads it to choose
     * between returning the code and sending the bind request.
     */
    public boolean binding = false;

    /**
     * Claims the single operation slot; a request made while one is pending gets error 500 with
     * level-1 code 10002, and false is returned.
     */
    public final boolean beginOperation(MsiCustomContext msiContext) {
        if (processing) {
            msiContext.reportError(500, "操作进行中", MSIError.createLevel1Error(10002));
            return false;
        }

        processing = true;
        return true;
    }

    public final void launchWxLogin(MsiCustomContext ctx, ICustomCallback<WXAuthInfoResult> callback) {
        // When binding is set, the caller has already claimed the slot, and a second
        // beginOperation call would reject its own request; otherwise the claim is made here.
        if (binding || beginOperation(ctx)) {
            Intent loginIntent = OAuthLoginProcessor.getInstance().createOAuthLoginIntent("weixin");
            ctx.startActivityForResult(loginIntent, 97);
        }
    }

    @Override
    @MsiApiDefaultImpl
    public final void msiBindWXAccount(IMsiContext msiContext) {
        MsiCustomContext ctx = new MsiCustomContext((MsiContext) msiContext);
        DefaultCustomCallback<WXAuthInfoResult> callback = new DefaultCustomCallback<>(ctx);

        if (beginOperation(ctx)) {
            // binding must be set after a successful claim and before launchWxLogin, so that
            // launchWxLogin skips a claim that would fail because processing is already true.
            binding = true;
            launchWxLogin(ctx, callback);
        }
    }

    @Override
    @MsiApiDefaultImpl
    public final void msiGetWXAuthInfo(IMsiContext msiContext) {
        MsiCustomContext ctx = new MsiCustomContext((MsiContext) msiContext);
        ICustomCallback<WXAuthInfoResult> callback = new DefaultCustomCallback<>(ctx);

        // While a bind request holds the slot, launchWxLogin would skip the claim, so
        // beginOperation is asked here and reports the rejection.
        if (!binding || beginOperation(ctx)) {
            launchWxLogin(ctx, callback);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public final void onActivityResult(int resultCode, Intent data, MsiContext msiContext) {

        if (resultCode == Activity.RESULT_OK) {
            // Only an OauthResult stored under oauth_result is accepted; a null intent or any
            // other extra falls to the 20003 error below.
            if (data != null && data.getSerializableExtra("oauth_result") instanceof OauthResult) {
                OauthResult result = (OauthResult) data.getSerializableExtra("oauth_result");

                if (binding) {

                    // 登陆前置判断
                    MSIUsrCenter userCenter = MSIUsrCenter.getInstance();
                    // Binding needs a logged-in user; this early return clears both flags itself
                    // because it skips the reset at the end of the method.
                    if (userCenter == null || !userCenter.isLoggedIn()) {
                        msiContext.onError(500, "用户未登陆示例", MSIError.createLevel2Error(10002));
                        binding = false;
                        processing = false;
                        return;
                    }

                    final OAuthResult oAuthResult = new OAuthResult(result.provider, result.getCode());
                    BindOauthServiceJSBridge bridge = new BindOauthServiceJSBridge();
                    // setContainer takes a FragmentActivity, so a host activity of another type
                    // would throw ClassCastException at the cast below.
                    if (msiContext.getActivity() == null) {
                        msiContext.onError(500, "绑定微信账号失败", MSIError.createLevel1Error(58999));
                        binding = false;
                        processing = false;
                        return;
                    }
                    bridge.setContainer((FragmentActivity) msiContext.getActivity());
                    bridge.setFailedCallbacks(new FailedCallbacks() {
                        @Override
                        public boolean failed(ApiException e, boolean shouldRetry) {
                            // Bind failures reach the caller as level-2 error 20005 with the
                            // exception's message.
                            msiContext.onError(500, e.getMessage(), MSIError.createLevel2Error(20005));
                            return false;
                        }
                    });

                    bridge.setSuccessCallBacks(new SuccessCallBacks<BindStatus>() {
                        @Override
                        public void onSuccess(BindStatus bindStatus) {
                            // A null status is treated as failure with code 20002; otherwise the
                            // reply carries the login code and the nickname from the bind status.
                            if (bindStatus == null) {
                                msiContext.onError(500, "绑定微信账号失败", MSIError.createLevel2Error(20002));
                            } else {
                                WXAuthInfoResult resultWX = new WXAuthInfoResult();
                                resultWX.code = result.getCode();
                                resultWX.nickName = bindStatus.nickName;
                                msiContext.onSuccess(resultWX);
                            }
                        }
                    });

                    bridge.setParams(new OneParam(new Param(new IParamAction() {
                        @Override
                        public Object getParam() {
                            return oAuthResult;
                        }
                    })));
                    bridge.send();
                } else {
                    // Plain auth-info requests return only the code, with no nickname.
                    WXAuthInfoResult resultWX = new WXAuthInfoResult();
                    resultWX.code = result.getCode();
                    msiContext.onSuccess(resultWX);
                }

            } else {
                msiContext.onError(500, "获取微信账号信息失败", MSIError.createLevel2Error(20003));
            }
        } else {
            // Every result code other than RESULT_OK, including a cancel, is reported as 20004
            // with the message the login processor derives from data.
            msiContext.onError(500, OAuthLoginProcessor.getInstance()
                    .processOAuthFailedResult(data), MSIError.createLevel2Error(20004));
        }

        // Reached on every path without an early return; in the bind path this runs once send()
        // returns, independent of when the bridge callbacks fire.
        binding = false;
        processing = false;
    }
}
