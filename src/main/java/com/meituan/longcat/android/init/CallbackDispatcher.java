/*
 * Routes many unrelated framework callbacks through one class. Each static instance is built with
 * a fixed mode, and the interface methods with several behaviours switch on that mode.
 * Single-behaviour methods ignore the mode and delegate straight to their helper: push token,
 * passport error conversion, user agent, share init, login state and the non-null predicate. The
 * task, horn-config, action and Rx function callbacks pick a branch by mode, and any mode not
 * listed falls to a default branch. The mode never changes after construction, so an instance
 * takes the same branch of each method on every call.
 */
package com.meituan.longcat.android.init;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;

import com.annimon.stream.function.Predicate;
import com.dianping.base.push.pushservice.Push;
import com.google.gson.JsonObject;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.mark.baseline.Mark;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.converter.ErrorHandler;
import com.meituan.passport.pojo.YodaResult;
import com.meituan.passport.utils.ObservableUtils;
import com.meituan.passport.view.PassportEditText;
import com.sankuai.android.share.util.ShareInitHolder;
import com.sankuai.android.share.util.ShareTask;
import com.sankuai.eh.component.service.database.DataCache;
import com.sankuai.eh.component.service.database.DataService;
import com.sankuai.eh.component.service.database.EHData;
import com.sankuai.eh.component.service.env.BaseConfig;
import com.sankuai.eh.component.service.login.LoginStateListener;
import com.sankuai.eh.component.service.utils.ABTestUtils;
import com.sankuai.eh.component.service.utils.JSON;
import com.sankuai.eh.component.service.utils.thread.EHTask;
import com.sankuai.meituan.android.knb.listener.OnAppendUAListener;
import com.sankuai.meituan.mtlive.core.horn.AudioController;
import com.sankuai.meituan.mtlive.core.log.LogHornManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUitl;
import com.sankuai.meituan.mtliveqos.common.LiveHornCallback;

import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds one instance per mode value from 0 to 17. The branch an instance takes depends only on its
 * mode number, so check the switch cases, not the field name, when wiring a callback.
 */
public final class CallbackDispatcher implements Predicate, Push.IGetTokenCallback, PassportEditText.EnableControler, ErrorHandler, Func1, ShareTask.ShareTaskInitCompleteListener, EHTask.ITask, LoginStateListener, OnAppendUAListener, LiveHornCallback {
    public static final CallbackDispatcher TOKEN_ERROR_LOGGER;
    public static final CallbackDispatcher HORN_CONFIG_UPDATER;
    public static final CallbackDispatcher PUSH_TOKEN_REPORTER;
    public static final CallbackDispatcher PRESET_CONFIG_SYNC;
    public static final CallbackDispatcher SHARE_COMPLETE_HANDLER;
    public static final CallbackDispatcher YODA_RESULT_MAPPER;
    public static final CallbackDispatcher YODA_REQUEST_CODE_EXTRACTOR;
    public static final CallbackDispatcher OBSERVABLE_PASSTHROUGH;
    public static final CallbackDispatcher ERROR_HANDLER;
    public static final CallbackDispatcher UA_APPENDER;
    public static final CallbackDispatcher SHARE_INIT_COMPLETE_HANDLER;
    public static final CallbackDispatcher LOGIN_STATE_HANDLER;
    public static final CallbackDispatcher RESPONSE_FILTER;
    public static final CallbackDispatcher EDIT_TEXT_VALIDATOR;
    public static final CallbackDispatcher SHARE_LISTENER_CLEANUP;
    public static final CallbackDispatcher ENABLE_CONTROLLER;
    public static final CallbackDispatcher TOKEN_CALLBACK;
    public static final CallbackDispatcher EMPTY_HANDLER;

    static {
        // Modes follow declaration order, and the switches below match on these numbers, so
        // renumbering an entry changes which branch its instance runs.
        TOKEN_ERROR_LOGGER        = new CallbackDispatcher(0);
        HORN_CONFIG_UPDATER       = new CallbackDispatcher(1);
        PUSH_TOKEN_REPORTER       = new CallbackDispatcher(2);
        PRESET_CONFIG_SYNC        = new CallbackDispatcher(3);
        SHARE_COMPLETE_HANDLER    = new CallbackDispatcher(4);
        YODA_RESULT_MAPPER        = new CallbackDispatcher(5);
        YODA_REQUEST_CODE_EXTRACTOR = new CallbackDispatcher(6);
        OBSERVABLE_PASSTHROUGH    = new CallbackDispatcher(7);
        ERROR_HANDLER             = new CallbackDispatcher(8);
        UA_APPENDER               = new CallbackDispatcher(9);
        SHARE_INIT_COMPLETE_HANDLER = new CallbackDispatcher(10);
        LOGIN_STATE_HANDLER       = new CallbackDispatcher(11);
        RESPONSE_FILTER           = new CallbackDispatcher(12);
        EDIT_TEXT_VALIDATOR       = new CallbackDispatcher(13);
        SHARE_LISTENER_CLEANUP    = new CallbackDispatcher(14);
        ENABLE_CONTROLLER         = new CallbackDispatcher(15);
        TOKEN_CALLBACK            = new CallbackDispatcher(16);
        EMPTY_HANDLER             = new CallbackDispatcher(17);
    }

    public CallbackDispatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public Throwable handleError(Throwable error) {
        return AbsApiFactory.convertError(error);
    }

    @Override
    public String onAppendUA() {
        return BaseConfig.userAgent;
    }

    @Override
    public void onComplete() {
        ShareInitHolder.init();
    }

    @Override
    public void onLoginStateChanged(boolean b) {
        // Any login change, in either direction, discards the cached A/B test config by replacing
        // it with an empty JSON object; the flag itself is not read.
        ABTestUtils.config = new JsonObject();
    }

    @Override
    public boolean test(Object o) {
        // Predicate that passes every non-null element, whatever the mode.
        return o != null;
    }

    @Override
    public boolean enable(Editable editable) {
        // The length check runs first, so the regex only sees six-character strings, where finding
        // six digits means every character is a digit: "123456" enables, while "12a456" and
        // "1234567" do not.
        String code = editable.toString();
        // 仅接受 6 位数字验证码
        return !TextUtils.isEmpty(code) && code.length() == 6 ? Pattern.compile("(\\d{6})").matcher(code).find() : false;
    }

    @Override
    public void schedule() {
        // Mode 12 refreshes the data store; every other mode syncs the preset flag.
        switch (mode) {
            case 12:
                EHData.update();
                return;
            default: {
                // Reads config.presetConfig.enabled with true as the default passed in, the same
                // default the cache read below uses.
                boolean presetEnabled = JSON.toBoolean(JSON.get(JSON.get(DataService.getConfig(), "presetConfig"), "enabled"), true);
                // Writes only when the config value differs from the cached one, so an unchanged
                // setting causes no storage write.
                if (presetEnabled != DataCache.getInstance().getBoolean("isPresetEnabled", true)) {
                    DataCache.getInstance().setBoolean("isPresetEnabled", presetEnabled);
                }
                return;
            }
        }
    }

    @Override
    public void onChanged(boolean exists, String data) {
        // Mode 16 rebuilds the log filter lists; every other mode forwards the raw horn payload to
        // the audio controller.
        switch (mode) {
            case 16: {
                // Double-checked creation of the shared manager: the outer check skips locking
                // once the instance exists, and the second check under the class lock stops two
                // threads from each creating one.
                if (LogHornManager.instance == null) {
                    synchronized (LogHornManager.class) {
                        if (LogHornManager.instance == null) {
                            LogHornManager.instance = new LogHornManager();
                        }
                    }
                }
                LogHornManager manager = LogHornManager.instance;
                // Clearing and refilling under the manager's lock means code locking the same
                // manager never sees a half-built list, and a callback with exists false leaves
                // both lists empty.
                synchronized (manager) {
                    manager.filterList.clear();
                    manager.blackList.clear();
                    if (exists) {
                        // 解析失败时只记录日志，已解析出的配置仍用于读取过滤列表
                        JSONObject config = null;
                        try {
                            // If parsing throws, config stays null and both lists stay empty. If
                            // parsing succeeds but TX_Log_Config or KS_Log_Config is absent,
                            // optJSONObject yields null and the next call throws, yet config is
                            // already set, so the lists are still read.
                            config = new JSONObject(data);
                            config.optJSONObject("TX_Log_Config").optBoolean("enableReportLogan");
                            JSONObject ksConfig = config.optJSONObject("KS_Log_Config");
                            ksConfig.optBoolean("enableReportLogan");
                            ksConfig.optInt("reportLogLevel");
                        } catch (Exception e) {
                            Log.e("LogHornManager", "ERROR = ", e);
                        }
                        if (config != null) {
                            try {
                                // A failing entry read stops the loop and is reported, but entries
                                // already added stay in the list; a missing key just leaves the
                                // list empty.
                                JSONArray filters = config.optJSONArray("Pull_Log_Filter_List_KS");
                                if (filters != null) {
                                    for (int index = 0; index < filters.length(); index++) {
                                        String item = filters.getString(index);
                                        if (item != null) {
                                            manager.filterList.add(item);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                ExceptionUitl.report(e);
                            }
                        }
                        if (config != null) {
                            try {
                                // Same rules as the filter list: a missing array adds nothing, and
                                // a failing entry keeps what was added before it.
                                JSONArray blackList = config.optJSONArray("Pull_Log_Filter_BlackList_KS");
                                if (blackList != null) {
                                    for (int index = 0; index < blackList.length(); index++) {
                                        String item = blackList.getString(index);
                                        if (item != null) {
                                            manager.blackList.add(item);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                ExceptionUitl.report(e);
                            }
                        }
                    }
                }
                return;
            }
            default:
                // The payload is forwarded only when the config exists; with exists false nothing
                // is called.
                if (exists) {
                    AudioController.getInstance().realtimeUpdateHornConfig(data);
                }
                return;
        }
    }

    @Override
    public void onGetToken(String token) {
        // Null or empty tokens are dropped, so no blank push token is recorded here.
        if (!TextUtils.isEmpty(token)) {
            Mark.put("pushToken", token);
        }
    }

    public void onAction(Object error) {
        // Only mode 0 logs; every other mode ignores the error.
        switch (mode) {
            case 0:
                // A non-null argument must be a Throwable, since it is cast; a null error logs the
                // text "postAppToken error:null".
                LogUtil.e("TokenTask", new StringBuilder("postAppToken error:").append(error == null ? null : ((Throwable) error).getMessage()).toString());
                return;
            default:
                return;
        }
    }

    @Override
    public Object call(Object result) {
        // Mode 6 tests a YodaResult, mode 7 extracts its request code, mode 8 wraps a string into
        // an observable, and all other modes return the input cast to Observable.
        switch (mode) {
            case 6: {
                YodaResult yodaResult = (YodaResult) result;
                Map<String, Object> data;
                // Returns a boxed Boolean that is true only when the result, its data map and a
                // requestCode key are all present.
                return yodaResult != null && (data = yodaResult.data) != null && data.containsKey("requestCode");
            }
            case 7:
                // Dereferences result and data without checks, the conditions mode 6 tests for;
                // the stored value must be a String or the cast fails.
                return (String) ((YodaResult) result).data.get("requestCode");
            case 8:
                // The input must be a String; it is passed with the constant 3 to the b_2
                // constructor, and ObservableUtils.create builds the returned observable from that
                // object.
                return ObservableUtils.create(new androidx.constraintlayout.core.state.b_2((String) result, 3));
            default:
                return (Observable) result;
        }
    }

    /**
     * Fixed at construction and read by each switch to pick a branch; the static instances use the
     * values 0 to 17.
     */
    public final int mode;
}
