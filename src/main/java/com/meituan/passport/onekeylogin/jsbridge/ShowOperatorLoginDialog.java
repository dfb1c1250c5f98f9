/*
 * Handles a JS bridge call that opens the operator login dialog for a web page and answers the
 * page once. exec checks, in order, that the user is not logged in, that a cid was passed, and
 * that operator login can go ahead in the current process. The first failed check goes to
 * reportFailure, which files a monitoring report and sends an error callback. When all checks
 * pass, the dialog is shown with the cid and type H5, and a one-shot subscription to login events
 * sends success or cancellation back to the page.
 */
package com.meituan.passport.onekeylogin.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.Config;
import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.passport.onekeylogin.OperatorLoginCenter;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginDynamicConfigUtil;
import com.meituan.passport.utils.OperatorLoginDialogUtils;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.Utils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;

import mtscan.android.meituan.com.onekeylogin.R;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * desc:  显示运营商局部登录弹窗的js接口
 */
public class ShowOperatorLoginDialog extends BaseJsHandler {

    //上报监控并回调js异常
    public final void reportFailure(int code, String cid, String errorMsg) {
        // errorInfo is shared by all three report branches. An empty cid is recorded as -999,
        // which always happens for code -3, since that code is raised only when cid is empty.
        HashMap<String, Object> errorInfo = new HashMap<>();
        errorInfo.put("pageCid", TextUtils.isEmpty(cid) ? "-999" : cid);
        errorInfo.put("sourceType", TextUtils.isEmpty("H5") ? "-999" : "H5");
        HashMap<String, Object> error = new HashMap<>();
        error.put("code", String.valueOf(code));
        error.put("message", errorMsg);
        errorInfo.put("error", error);
        // Code -1 is split into a sub-reason that is appended to the event key. Example: with no
        // operator hook, a SIM present and a prelogin state of -1000, the key is
        // pop_operator_login_dialog_failed_cellularRestricted. Without a hook the SIM check comes
        // first, so a device with no SIM reports noSIM even when restricted.
        if (code == -1) {//取号为空
            OperatorHook hook = PassportPlugins.getInstance().operatorHook;
            boolean isCellularRestricted = ServiceLoaderUtils.getPreloginState() == -1000;
            String errorTypeString;
            if (hook == null) {
                if (!OperatorLoginDialogUtils.hasSimCard(ContextSingleton.context)) {
                    errorTypeString = "noSIM";
                } else if (!isCellularRestricted) {
                    errorTypeString = "noCarrier";
                } else {
                    errorTypeString = "cellularRestricted";
                }
            } else {
                // With a hook, restriction is checked before the switch. Only when the network is
                // unrestricted and the operator switch is open does the phone error state from
                // OperatorLoginDialogUtils name the reason.
                if (!isCellularRestricted) {
                    if (!LoginDynamicConfigUtil.getInstance().isOperatorSwitchOpen(hook)) {
                        errorTypeString = "switchClose";
                    } else {
                        errorTypeString = OperatorLoginDialogUtils.getPhoneErrorState();
                    }
                } else {
                    errorTypeString = "cellularRestricted";
                }
            }
            //局部登录弹窗弹出失败_预取号为空
            ExceptionReporter.report(
                    "pop_operator_login_dialog",
                    "pop_operator_login_dialog_failed_" + errorTypeString,
                    "局部登录弹窗弹出失败_预取号为空",
                    errorInfo);
        } else if (code == -2) {
            //局部登录弹窗弹出失败_已登录
            ExceptionReporter.report(
                    "pop_operator_login_dialog",
                    "pop_operator_login_dialog_failed_user_logined",
                    "局部登录弹窗弹出失败_已登录",
                    errorInfo);

        } else if (code == -3) {
            //局部登录弹窗弹出失败_无cid
            ExceptionReporter.report(
                    "pop_operator_login_dialog",
                    "pop_operator_login_dialog_failed_no_page_cid",
                    "局部登录弹窗弹出失败_无cid",
                    errorInfo);
        }
        // Codes other than -1, -2 and -3 file no report but still reach this step. The page gets
        // an error callback only when a message exists, so an empty errorMsg sends nothing back to
        // JS.
        if (!TextUtils.isEmpty(errorMsg)) {
            if (Config.isDebug()) {
                System.out.println("LoginActivity-->" + errorMsg);
            }
            LoganManager.log("ShowOperatorLoginDialog.returnException", "exception = ", errorMsg);
            jsCallbackError(code, errorMsg);
        }
    }

    @Override
    public final void exec() {
        // cid stays empty when argsJson is missing, which makes the cid check below fail with code
        // -3.
        String cid = "";
        LoganManager.log("ShowOperatorLoginDialog.exec", "", "");
        // If the bean, the host, the activity or its resources are missing, exec returns without
        // any callback to the page.
        if (jsBean() != null && jsHost() != null) {
            Context activity = jsHost().getActivity();
            if (activity != null && activity.getResources() != null) {
                if (jsBean().argsJson != null) {
                    //必选字段,不能为空
                    cid = jsBean().argsJson.optString("cid");
                    if (Config.isDebug()) {
                        System.out.println("LoginActivity-->cid:" + cid);
                    }
                }
                //已登录
                if (UserCenter.getInstance(activity).isLogin()) {
                    String errorMsg = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_had_been_login);
                    if (Config.isDebug()) {
                        System.out.println("LoginActivity-->" + errorMsg);
                    }
                    reportFailure(-2, cid, errorMsg);
                    return;
                }

                //没CID
                if (TextUtils.isEmpty(cid)) {
                    String errorMsg = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_cid_null);
                    if (Config.isDebug()) {
                        System.out.println("LoginActivity-->" + errorMsg);
                    }
                    reportFailure(-3, cid, errorMsg);
                    return;
                }

                // The main process asks OperatorLoginCenter whether operator login is supported,
                // while other processes require a non-empty phone number from queryPhoneNumber.
                // Either failure is reported as code -1, each with its own message.
                if (ProcessUtils.isMainProcess(activity)) {
                    //预取号失败
                    if (!OperatorLoginCenter.INSTANCE.isOperatorLoginSupported()) {
                        String errorMsg = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_prelogin_fail);
                        if (Config.isDebug()) {
                            System.out.println("LoginActivity-->" + errorMsg);
                        }
                        reportFailure(-1, cid, errorMsg);
                        return;
                    }
                } else {
                    String phoneNum = OperatorLoginCenter.INSTANCE.queryPhoneNumber();
                    if (TextUtils.isEmpty(phoneNum)) {
                        String errorMsg = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_child_process_prelogin_fail);
                        if (Config.isDebug()) {
                            System.out.println("LoginActivity-->" + errorMsg);
                        }
                        reportFailure(-1, cid, errorMsg);
                        return;
                    }
                }

                // These keys, cate_page and type, are the same ones
                // OperatorLoginDialogProviderImpl reads from its map.
                HashMap<String, String> map = new HashMap<>();
                map.put("cate_page", cid);
                map.put("type", "H5");
                LoganManager.log("ShowOperatorLoginDialog.showOperatorLoginDialog", "cid = " + cid, "type = H5");
                Utils.showOperatorLoginDialog(activity,
                        "operator_login_dialog_default",
                        map);
                //登录成功回调与监听
                final Context applicationContext = activity.getApplicationContext();

                // The subscription is made after the dialog is shown and captures only the
                // application context, not the activity. Every callback unsubscribes, so only the
                // first login event is answered: login sends status success, cancel sends error
                // -4, and any other event type ends the subscription without a reply.
                UserCenter.getInstance(applicationContext).loginEventObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<UserCenter.LoginEvent>() {

                            @Override
                            public void onCompleted() {
                                unsubscribe();
                            }

                            @Override
                            public void onError(Throwable e) {
                                unsubscribe();
                            }

                            @Override
                            public void onNext(UserCenter.LoginEvent loginEvent) {
                                if (loginEvent.type == UserCenter.LoginEventType.login) {
                                    JSONObject jsonObject = new JSONObject();
                                    // JSONException is swallowed, and the callback below is sent
                                    // whether or not the put succeeded.
                                    try {
                                        jsonObject.put("status", "success");
                                    } catch (JSONException e) {
                                    }
                                    jsCallback(jsonObject);
                                    if (Config.isDebug()) {
                                        System.out.println("LoginActivity-->Login success");
                                    }
                                } else if (loginEvent.type == UserCenter.LoginEventType.cancel) {
                                    String errorMsg = Utils.getString(applicationContext, R.string.passport_operator_login_dialog_exception_user_cancel_login);
                                    if (Config.isDebug()) {
                                        System.out.println("LoginActivity-->" + errorMsg);
                                    }
                                    jsCallbackError(-4, errorMsg);
                                }
                                unsubscribe();
                            }
                        });

            }
        }
    }

    @Override
    public final String getSignature() {
        return "YOUR_JS_HANDLER_SIGNATURE";
    }
}
