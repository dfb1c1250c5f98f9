/*
 * Implements OperatorProvider by forwarding each call to the OperatorLoginCenter singleton,
 * OperatorLoginUtil, MobileOperatorLoginPresenter or OperatorLoginResultUtil. An init listener is
 * either fired at once or queued in OperatorLoginCenter's static list until the client finishes
 * initialising. Removal takes listeners out of that same list. getPreloginState puts a live
 * network check in front of the stored init state.
 */
package com.meituan.passport.onekeylogin.moduleinterface;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.interfaces.OperatorInitListener;
import com.meituan.passport.interfaces.OperatorProvider;
import com.meituan.passport.interfaces.UMCLoginCallback;
import com.meituan.passport.login.fragment.presenter.MobileOperatorLoginConstract;
import com.meituan.passport.onekeylogin.MobileOperatorLoginPresenter;
import com.meituan.passport.onekeylogin.OperatorLoginCenter;
import com.meituan.passport.onekeylogin.OperatorLoginResultUtil;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.plugins.OperatorSwitchCallback;
import com.meituan.passport.utils.LoganManager;
import com.meituan.umc.library.UmcClient;

import org.json.JSONObject;

public class OperatorModuleInterface implements OperatorProvider {
    @Override
    public final String getSecurityPhoneSceneType() {
        return OperatorLoginCenter.INSTANCE.getScene();
    }

    @Override
    public final void addOperatorInitedListener(Context context, OperatorInitListener listener) {
        if (listener != null) {
            // If the client is already initialised, the listener is called synchronously on the
            // caller's thread and is never added to the list.
            if (OperatorLoginUtil.getInstance(context).isOperatorClientInited()) {
                listener.onOperatorInitSuccess();
            } else {
                OperatorLoginCenter.initListeners.add(listener);
            }
        }
    }

    @Override
    public final void removeOperatorInitListener(OperatorInitListener listener) {
        if (listener != null) {
            OperatorLoginCenter.initListeners.remove(listener);
        }
    }

    @Override
    public final void initAndPreLogin(String by, LoginActivity.PreLoginCallback callback) {
        // Uses the application-wide ContextSingleton context rather than one supplied by the
        // caller.
        OperatorLoginCenter.INSTANCE.initAndPrelogin(ContextSingleton.context, by, callback);
    }

    @Override
    public final void initOperatorLogin(FragmentActivity activity) {
        OperatorLoginCenter.INSTANCE.initFromActivity(activity);
    }

    @Override
    public final void getAccessToken(UMCLoginCallback callback) {
        OperatorLoginUtil.getInstance(ContextSingleton.context).login(callback);
    }

    @Override
    public final int getPreloginState() {
        OperatorLoginCenter center = OperatorLoginCenter.INSTANCE;
        try {
            // A new UmcClient is created on every call to read the current network info. Example:
            // networktype "2" returns -1000 at once, whatever initState holds; this is the value
            // reportFailure treats as cellular restriction. A missing key defaults to "-1" and
            // falls through to initState.
            JSONObject networkInfo = new UmcClient().getNetworkInfo(ContextSingleton.context);
            if (networkInfo != null) {
                String networkType = networkInfo.optString("networktype", "-1");
                LoganManager.log("OperatorLoginCenter.getPreloginState", "type=" + networkType, "");
                // networktype 0 或 2 时视为蜂窝网络受限
                if (TextUtils.equals(networkType, "0") || TextUtils.equals(networkType, "2")) {
                    return -1000;
                }
            }
        } catch (Exception e) {
            // Errors from the network check are only logged, so the method falls back to the
            // stored init state.
            LoganManager.log("OperatorLoginCenter.getPreloginState", "e=" + e.getMessage(), "");
        }
        return center.initState.get().intValue();
    }

    @Override
    public final boolean supportOperatorLogin() {
        return OperatorLoginCenter.INSTANCE.isOperatorLoginSupported();
    }

    @Override
    public final String getChinaMobileSecurityPhone() {
        // Unlike OperatorLoginDialogProviderImpl.getChinaMobileSecurityPhone, this does not check
        // isOperatorLoginSupported first, so it returns whatever queryPhoneNumber gives.
        return OperatorLoginCenter.INSTANCE.queryPhoneNumber();
    }

    @Override
    public final MobileOperatorLoginConstract.Presenter createOperatorLoginPresenter(Fragment fragment, MobileOperatorLoginConstract.View view) {
        return new MobileOperatorLoginPresenter(fragment, view);
    }

    @Override
    public final void loginFailed(String userLogin, int operatorType, Fragment fragment, MobileOperatorLoginConstract.Presenter presenter) {
        OperatorLoginResultUtil.handleLoginFailed(userLogin, operatorType, fragment, presenter);
    }

    @Override
    public final long beginGetPhoneNumTime() {
        return OperatorLoginCenter.INSTANCE.getElapsedSeconds();
    }

    @Override
    public final OperatorSwitchCallback getOperatorSwitchCallback(Context applicationContext) {
        return OperatorLoginUtil.getInstance(applicationContext).operatorSwitchCallback;
    }
}
