/*
 * Acts as one adapter for many unrelated callback interfaces, from camera future resolvers and
 * input-method content commits to hybrid container config, Rx actions and functions, login failure
 * handlers and dialog and list listeners. Each instance pairs an integer kind with a target; a
 * caller uses it through whichever interface it needs, and that method casts target to the type it
 * expects. Methods with a switch let kind pick the branch and send unlisted values to the default,
 * while the rest ignore kind. Both fields are final, and a target of the wrong type only fails,
 * with ClassCastException, when the method runs.
 */
package androidx.camera.camera2.internal.compat.workaround;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.impl.CameraRepository;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.datepicker.e_2;
import com.google.android.material.navigation.NavigationView;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonObject;
import com.meituan.android.mss.MssAuthorizationCallback;
import com.meituan.android.neohybrid.core.NeoCompat;
import com.meituan.android.neohybrid.core.ContainerParamDispatcher;
import com.meituan.android.neohybrid.exception.NeoException;
import com.meituan.android.neohybrid.kernel.webview.NeoBridgeWebViewJsHandler;
import com.meituan.android.neohybrid.neo.NeoPlugin;
import com.meituan.android.neohybrid.neo.WebLoadingStatus;
import com.meituan.android.neohybrid.neo.loading.LoadingHolder;
import com.meituan.android.neohybrid.neo.loading.LoadingStatus;
import com.meituan.android.neohybrid.neo.loading.NeoShowPlugin;
import com.meituan.android.neohybrid.neo.report.NeoReport;
import com.meituan.android.neohybrid.protocol.bridge.NeoBridge;
import com.meituan.android.neohybrid.protocol.config.BasePluginConfig;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerConfig;
import com.meituan.android.neohybrid.protocol.container.ContainerConfigUtils;
import com.meituan.android.paybase.utils.LoganUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.longcat.android.common.manager.AppConfigManager;
import com.meituan.longcat.android.common.view.inputpanel.DynamicPromptAdapter;
import com.meituan.longcat.android.common.view.inputpanel.subview.ImageToImageSubView;
import com.meituan.longcat.android.net.models.S3SingBean;
import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.net.models.base.im.FileSignBean;
import com.meituan.longcat.android.net.services.BusinessApiService;
import com.meituan.longcat.android.setting.SettingActivity;
import com.meituan.longcat.android.utils.DialogUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.dialogs.OtherLoginDialogFragment;
import com.meituan.passport.dialogs.WarningDialog;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.outer.OuterMobileIndexFragment;
import com.meituan.passport.plugins.FingerPrintHook;
import com.meituan.passport.plugins.PassportUUIDUtils;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.pojo.request.VerifyLoginParams;
import com.meituan.passport.service.BPSendSmsCodeService;
import com.meituan.passport.service.TicketLoginService;
import com.meituan.passport.service.VerifyLoginService;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.OAuthRender;
import com.meituan.passport.view.InputMobileView;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.view.PassportMobileInputViewV2;
import com.meituan.passport.yoda.SmsService;
import com.meituan.uuid.GetUUID;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Shared callback implementation; {@code kind} selects which callback body runs for {@code target}.
 */
public final class b_2 implements CallbackToFutureAdapter.Resolver, InputConnectionCompat.OnCommitContentListener, AccessibilityViewCommand, ContainerConfig, NeoBridge.Callback, LoadingHolder.LoadingObserver, Action1, DynamicPromptAdapter.ItemClickListener, DialogUtil.ViewConfigCallback, MssAuthorizationCallback, OAuthRender.OnItemClickListener, FailedCallbacks, Observable.OnSubscribe, Func2, PassportEditText.EnableControler, PassportEditText.TextChangeListener {
    /**
     * Each switch reads this differently, so the same value means different things per interface:
     * 7 picks MaskableFrameLayout in run(Canvas), while 12, 13, 14, 18 and 21 pick branches in
     * call(Object).
     */
    public final int kind;
    /**
     * Its runtime type must match what the invoked method, and the branch kind selects, casts it
     * to, such as a View for onCommitContent or a NeoShowPlugin for onLoadingStatus.
     */
    public final Object target;

    public b_2(Object target, int index) {
        this.kind = index;
        this.target = target;
    }

    /**
     * Hands the completer to the owner chosen by kind, with any value above 3 reaching
     * AudioSource, and returns that method's result, which CallbackToFutureAdapter keeps as a
     * debug label for the future.
     */
    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (kind) {
            case 0:
                return WaitForRepeatingRequestStart.a((WaitForRepeatingRequestStart) target, completer);
            case 1:
                return CameraRepository.a((CameraRepository) target, completer);
            case 2:
                return LiveDataObservable.d((LiveDataObservable) target, completer);
            case 3:
                return Futures.a((ListenableFuture) target, completer);
            default:
                return AudioSource.c((AudioSource) target, completer);
        }
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        // kind is ignored here, and target must be a View.
        // The committed content goes to the view's receive-content listener; true once it is taken.
        if ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            // When the input method grants read permission it is requested first; if that request
            // throws, the commit is refused with false and nothing is delivered.
            try {
                inputContentInfo.requestPermission();
            } catch (Exception e) {
                return false;
            }
        }
        // The content URI becomes a single-item ClipData under the input's description, and the
        // payload is tagged as coming from the input method, carrying the link URI and opts as
        // extras.
        ClipData clip = new ClipData(inputContentInfo.getDescription(), new ClipData.Item(inputContentInfo.getContentUri()));
        ContentInfoCompat payload = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
                .setLinkUri(inputContentInfo.getLinkUri()).setExtras(opts).build();
        // A non-null return is the part no listener consumed, so any remainder makes the commit
        // report false.
        return ViewCompat.performReceiveContent((View) target, payload) == null;
    }

    /**
     * Ignores kind; target must be a BottomSheetDragHandleView, and it goes with the view and
     * arguments to BottomSheetDragHandleView.a, whose result is returned.
     */
    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) target, view, arguments);
    }

    /**
     * Kind 7 hands the canvas to MaskableFrameLayout.a, and every other kind, listed first as
     * default, draws target as a NavigationView, so target's type must follow the kind.
     */
    public final void run(Canvas canvas) {
        switch (kind) {
            default:
                ((NavigationView) target).draw(canvas);
                break;
            case 7:
                MaskableFrameLayout.a((MaskableFrameLayout) target, canvas);
                break;
        }
    }

    /**
     * Ignores kind and returns target as the NeoConfig, so an instance used as a ContainerConfig
     * must be built with a NeoConfig target.
     */
    @Override
    public final NeoConfig getNeoConfig() {
        return (NeoConfig) target;
    }

    /**
     * This method and setConfig pass this instance itself, not target, so ContainerConfigUtils
     * receives it through its ContainerConfig interface.
     */
    @Override
    public final BasePluginConfig getPluginConfig(String pluginName) {
        return ContainerConfigUtils.getPluginConfig2(this, pluginName);
    }

    @Override
    public final void setConfig(String pluginName, BasePluginConfig config) {
        ContainerConfigUtils.setPluginConfig(this, pluginName, config);
    }

    /**
     * Ignores kind; the bridge's JSON result goes straight to the web view handler held in target.
     */
    @Override
    public final void success(JsonObject jsonObject) {
        ((NeoBridgeWebViewJsHandler) target).evaluateCallResult(jsonObject);
    }

    /**
     * Ignores kind; statuses other than SHOW, HIDE and CANCEL do nothing, and any Exception raised
     * in a branch goes to NeoException.report instead of reaching the caller.
     */
    @Override
    public final void onLoadingStatus(LoadingStatus status, View loadingView, String msg) {
        NeoPlugin plugin = (NeoShowPlugin) target;
        try {
            if (status == LoadingStatus.SHOW) {
                NeoCompat compat = plugin.compat;
                // On SHOW the loading view is wrapped in a ContainerParamDispatcher and sent with
                // the container to isDispatchInterceptedByParent, then the plugin manager gets
                // START and the show is reported and logged.
                compat.isDispatchInterceptedByParent(compat.neoContainer, new ContainerParamDispatcher(loadingView, 2));
                compat.pluginManager.onLoadingStatusChanged(WebLoadingStatus.START);
                NeoReport.report(plugin.compat, "hybrid_loading_show", null);
                LoganUtils.logMessage("b_pay_hybrid_loading_show_mv", null);
            } else if (status == LoadingStatus.HIDE) {
                // HIDE marks a timeout only when msg is exactly "timeout"; TextUtils.equals treats
                // null as unequal, so msg null or "done" both pass false.
                plugin.compat.handleLoadingTimeout(loadingView, TextUtils.equals(msg, "timeout"), false);
            } else if (status == LoadingStatus.CANCEL) {
                // CANCEL always passes false for timeout and true for the third flag, then reports
                // a normal close.
                plugin.compat.handleLoadingTimeout(loadingView, false, true);
                NeoReport.report(plugin.compat, "hybrid_loading_normal_close", null);
            }
        } catch (Exception e) {
            NeoException.report(e, null);
        }
    }

    /**
     * What o holds depends on kind: a result for YodaConfirm at 12, a BaseResponse at 13, a
     * Throwable at 14, a value to forward at 18, and a Subscriber at 21 and every other kind.
     */
    @Override
    public final void call(Object o) {
        switch (kind) {
            case 12:
                YodaConfirm.onResult((YodaConfirm) target, o);
                break;
            case 13:
                AppConfigManager.handleConfigResponse((AppConfigManager) target, (BaseResponse) o);
                break;
            case 14:
                AppConfigManager.LoadConfigErrorCallback callback = (AppConfigManager.LoadConfigErrorCallback) target;
                // Case 14 logs the Throwable under the AppConfigManager tag before the callback; a
                // null target only skips the callback.
                LogUtil.logWithTag("AppConfigManager", "获取AppConfig异常", (Throwable) o);
                if (callback != null) {
                    callback.callback();
                }
                break;
            case 18:
                ((Subscriber) target).onNext(o);
                break;
            case 21:
                FingerPrintHook fingerPrintHook = (FingerPrintHook) target;
                Subscriber subscriber = (Subscriber) o;
                // Both Subscriber branches emit nothing, not even completion, once the subscriber
                // has unsubscribed.
                if (!subscriber.isUnsubscribed()) {
                    try {
                        String fingerPrintStr = fingerPrintHook.getFingerPrint();
                        // An empty fingerprint goes to throwIfDebug; if that throws, the catch
                        // turns it into onError, otherwise the empty value is still emitted and
                        // the stream completes.
                        if (TextUtils.isEmpty(fingerPrintStr)) {
                            com.meituan.passport.utils.LogUtil.throwIfDebug(new IOException("fingerPrint is empty"));
                        }
                        subscriber.onNext(fingerPrintStr);
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
                break;
            default:
                PassportUUIDUtils utils = (PassportUUIDUtils) target;
                Subscriber uuidSubscriber = (Subscriber) o;
                if (!uuidSubscriber.isUnsubscribed()) {
                    // GetUUID is asked only while the cached value is empty; a null answer is
                    // stored as "", so the cache stays empty and the next subscription asks again.
                    if (TextUtils.isEmpty(utils.uuid)) {
                        Context context = ContextSingleton.context;
                        String uuid = GetUUID.getInstance().getSyncUUID(context, null);
                        if (uuid == null) {
                            uuid = "";
                        }
                        utils.uuid = uuid;
                        uuidSubscriber.onNext(utils.uuid);
                        uuidSubscriber.onCompleted();
                    } else {
                        uuidSubscriber.onNext(utils.uuid);
                        uuidSubscriber.onCompleted();
                    }
                }
                break;
        }
    }

    /**
     * Ignores kind; target's enableControler judges the new text and its enableChangeListener gets
     * the verdict, neither null-checked, so both must be set before text changes.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        PassportEditText passportEditText = (PassportEditText) target;
        passportEditText.enableChangeListener.onEnableChanged(passportEditText.enableControler.enable(s));
    }

    /**
     * Enabled once the text, with spaces removed, reaches the country's minimum size; e.g. "12 345
     * 678" counts 8, passing a minimum of 8 but not 9. Kind 26 reads an InputMobileView's country
     * info, every other kind a PassportMobileInputViewV2's.
     */
    @Override
    public final boolean enable(Editable s) {
        switch (kind) {
            default:
                PassportMobileInputViewV2 passportMobileInputView = (PassportMobileInputViewV2) target;
                int length1 = s.toString().replace(" ", "").length();
                return passportMobileInputView.countryInfo.getMinSize() <= length1;
            case 26:
                InputMobileView inputMobileView = (InputMobileView) target;
                int length = s.toString().replace(" ", "").length();
                return inputMobileView.countryInfo.getMinSize() <= length;
        }
    }

    @Override
    public final void click(String key) {
        // target must be an ImageToImageSubView; with no listener the click is dropped.
        ImageToImageSubView subView = (ImageToImageSubView) target;
        if (subView.eventListener != null) {
            subView.eventListener.onDynamicPromptClick(key);
        }
    }

    /**
     * Ignores kind; target must be the SettingActivity, and both dialog buttons are styled and
     * wired from whether notifications are enabled now.
     */
    @Override
    public final void onViewCreated(View view, Dialog dialog) {
        SettingActivity settingActivity = (SettingActivity) target;
        TextView open_push = view.findViewById(com.meituan.longcat.android.R.id.tv_open);
        TextView close_push = view.findViewById(com.meituan.longcat.android.R.id.tv_close);
        boolean isNotificationEnabled = NotificationManagerCompat.from(settingActivity).areNotificationsEnabled();
        View.OnClickListener dialogDimmisSettingListener = new com.google.android.material.snackbar.a_2(settingActivity, dialog, 9);
        View.OnClickListener dialogListener = new e_2(dialog, 9);
        // The button matching the current state gets the open shape, white text and the listener
        // built from the dialog alone; the other gets the close shape, #111111 text and the
        // listener built from activity and dialog, and disabled swaps every setting.
        if (isNotificationEnabled) {
            open_push.setOnClickListener(dialogListener);
            close_push.setOnClickListener(dialogDimmisSettingListener);
            open_push.setBackgroundResource(com.meituan.longcat.android.R.drawable.push_button_shape_open);
            open_push.setTextColor(Color.parseColor("#FFFFFF"));
            close_push.setBackgroundResource(com.meituan.longcat.android.R.drawable.push_button_shape_close);
            close_push.setTextColor(Color.parseColor("#111111"));
        } else {
            open_push.setOnClickListener(dialogDimmisSettingListener);
            close_push.setOnClickListener(dialogListener);
            open_push.setBackgroundResource(com.meituan.longcat.android.R.drawable.push_button_shape_close);
            open_push.setTextColor(Color.parseColor("#111111"));
            close_push.setBackgroundResource(com.meituan.longcat.android.R.drawable.push_button_shape_open);
            close_push.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Ignores kind; the string is wrapped in a FileSignBean for getS3Sign, and the call runs
     * in-line via execute() with its response read before returning.
     */
    @Override
    public final String request(String stringToSign) {
        FileSignBean fileSignBean = new FileSignBean();
        fileSignBean.setStringToSign(stringToSign);
        Call<BaseResponse<S3SingBean>> call = BusinessApiService.getInstance().apis.getS3Sign(fileSignBean);
        try {
            Response<BaseResponse<S3SingBean>> response = call.execute();
            if (response.isSuccessful()) {
                return response.body().data.getSignature();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logMessage("MSS", e.getLocalizedMessage());
        }
        // Any failure yields "": a non-successful response falls through here, and an exception is
        // printed and logged under the MSS tag first.
        return "";
    }

    /**
     * Kind 23 calls bindMobileLoginCode, 24 ticketLogin and every other kind userverifyloginV2;
     * each casts the target service's params to the matching type, builds a map and sends it with
     * o and o2 as strings.
     */
    @Override
    public final Object call(Object o, Object o2) {
        switch (kind) {
            case 23:
                BPSendSmsCodeService bpSendSmsCodeService = (BPSendSmsCodeService) target;
                String str = (String) o;
                String str2 = (String) o2;
                return NetUtils.getPassportUserApi().bindMobileLoginCode(((MobileParams) bpSendSmsCodeService.params).buildParamMap(), str, str2);
            case 24:
                TicketLoginService ticketLoginService = (TicketLoginService) target;
                String str5 = (String) o;
                String str6 = (String) o2;
                OneParam oneParam = (OneParam) ticketLoginService.params;
                // The ticket travels in the service's params map, and the two arguments are
                // passed after it.
                return NetUtils.getPassportUserApi().ticketLogin(oneParam.buildParamMap(), str5, str6);
            default:
                VerifyLoginService verifyLoginService = (VerifyLoginService) target;
                String str3 = (String) o;
                String str4 = (String) o2;
                VerifyLoginParams verifyLoginParams = (VerifyLoginParams) verifyLoginService.params;
                return NetUtils.getPassportUserApi().userverifyloginV2(verifyLoginParams.buildParamMap(), str3, str4);
        }
    }

    /**
     * Starts from true and returns false only for kind 20 with a non-network error of code 101012,
     * or for other kinds with code 121066 while the activity is alive, or when the delegated
     * callbacks answer false.
     */
    @Override
    public final boolean failed(ApiException error, boolean networkError) {
        boolean b = true;
        switch (kind) {
            case 20:
                OuterMobileIndexFragment outerMobileIndexFragment = (OuterMobileIndexFragment) target;
                // The server message is shown in tipView in #F63F3F and the view is enabled; any
                // other code or a network error keeps true.
                if (!networkError && error.code == 101012) {
                    outerMobileIndexFragment.tipView.setEnabled(true);
                    outerMobileIndexFragment.tipView.setText(error.getMessage());
                    outerMobileIndexFragment.tipView.setTextColor(ColorUtils.parseColorOrDefault("#F63F3F", -16777216));
                    b = false;
                }
                break;
            default:
                SmsService.SendCodeService sendCodeService = (SmsService.SendCodeService) target;
                FragmentActivity fragmentActivity = sendCodeService.activityReference.get();
                // With the activity gone or finishing, nothing is shown or delegated and true is
                // returned.
                if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
                    if (error.code == 121066) {
                        // Code 121066 returns false even when showCustomerService is off and no
                        // dialog appears; when on, a WarningDialog tagged "tips" is shown on the
                        // activity's fragment manager.
                        if (sendCodeService.params.showCustomerService.getValue()) {
                            WarningDialog.Builder builder = new WarningDialog.Builder();
                            builder.clickListener = new e_2(sendCodeService, 19);
                            builder.message = fragmentActivity.getString(com.meituan.passport.R.string.passport_please_call_kf);
                            builder.buttonText = fragmentActivity.getString(com.meituan.passport.R.string.passport_call_kf);
                            builder.build().show(fragmentActivity.getSupportFragmentManager(), "tips");
                        }
                        b = false;
                    } else {
                        // Other codes go to the service's callbacks, whose answer is returned;
                        // with no callbacks the result stays true.
                        SmsService.SmsCallbacks callbacks = sendCodeService.callbacks;
                        if (callbacks != null) {
                            b = callbacks.failed(error);
                        }
                    }
                }
                break;
        }
        return b;
    }

    /**
     * Ignores kind and passes only the item's type to the dialog fragment in target.
     */
    @Override
    public final void onItemClick(OAuthItem item) {
        OtherLoginDialogFragment otherLoginDialogFragment = (OtherLoginDialogFragment) target;
        otherLoginDialogFragment.onLoginTypeClick(item.type);
    }
}
