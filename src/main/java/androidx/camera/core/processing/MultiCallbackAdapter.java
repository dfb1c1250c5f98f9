/*
 * Bundles one target and two captured arguments so that one class can serve as the listener for
 * many unrelated callback interfaces. Each interface method ignores the others and casts target,
 * firstArgument and secondArgument to the types its own callback needs, so whoever builds an
 * instance must fill the fields to match the interface it will be used through. Only the
 * one-argument call reads kind, which picks between handling a new-conversation response (kind 5)
 * and a session-list response (every other value). The fields are final and set once by the
 * constructor, and the class keeps no other state.
 */
package androidx.camera.core.processing;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.os.CancellationSignal;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.Transition;
import androidx.transition.TransitionCancel;

import com.meituan.ai.multiinteraction.sdk.api.model.CreateConversationParam;
import com.meituan.android.common.aidata.lightblue.IAIDataInitCompleteListener;
import com.meituan.android.common.aidata.lightblue.ILightBlue;
import com.meituan.android.neohybrid.core.horn.HornConfigService;
import com.meituan.android.neohybrid.protocol.config.BaseConfig;
import com.meituan.android.neohybrid.protocol.utils.ReflectUtils;
import com.meituan.android.paybase.login.LoginStateListener;
import com.meituan.longcat.android.call.CallActivity;
import com.meituan.longcat.android.common.manager.location.LocationPermissionManager;
import com.meituan.longcat.android.conversation.ConversationPresenter;
import com.meituan.longcat.android.conversation.IConversationView;
import com.meituan.longcat.android.conversation.callback.CreateConversationCallback;
import com.meituan.longcat.android.conversation.view.IDrawerMenuView;
import com.meituan.longcat.android.net.models.base.BaseResponse;
import com.meituan.longcat.android.net.models.conversation.NewConversationModel;
import com.meituan.longcat.android.net.models.conversation.SessionTitleModel;
import com.meituan.longcat.android.utils.CIPStorageUtil;
import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.exception.UmcYodaRequestCodeHandler;
import com.meituan.passport.handler.exception.YodaRequestCodeHandler;
import com.meituan.passport.handler.resume.UmcYodaConfirmSDKErrorResumeHandler;
import com.meituan.passport.handler.resume.YodaConfirmSDKErrorResumeHandler;
import com.meituan.passport.pojo.request.AccountLoginParams;
import com.meituan.passport.service.AccountLoginService;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.utils.NetUtils;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.PosterPreProccess;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.util.LoganUtil;
import com.sankuai.android.share.util.ShareActionRunnable;
import com.sankuai.android.share.util.ShareTask;
import com.sankuai.android.share.util.Utils;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.imui.SessionCenter;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func2;

public final class MultiCallbackAdapter implements CallbackToFutureAdapter.Resolver, CancellationSignal.OnCancelListener,
        LoginStateListener, ReflectUtils.FieldSearcher,
        LocationPermissionManager.LocationInfoJsonCallback,
        Action1,
        UmcYodaRequestCodeHandler.RequestCodeCallbacks,
        YodaRequestCodeHandler.RequestCodeCallbacks, Func2,
        PosterPreProccess.PosterLoadCallback,
        IAIDataInitCompleteListener {
    /**
     * Read only by call(Object): 5 runs the new-conversation branch and any other value runs the
     * session-list branch; every other callback method ignores it.
     */
    public final int kind;
    /**
     * Target and the two arguments are untyped, so a mismatched pairing fails with
     * ClassCastException only when the callback fires, not at construction.
     */
    public final Object target;
    public final Object firstArgument;
    public final Object secondArgument;

    @Override
    public final Object call(Object first, Object second) {

        NetWorkService service = (AccountLoginService) target;
        String firstArg = (String) firstArgument;
        String secondArg = (String) secondArgument;
        String firstParam = (String) first;
        String secondParam = (String) second;

        // The service's params must be an AccountLoginParams, or this cast throws before any
        // request is made.
        return NetUtils.getPassportUserApi().loginv7(((AccountLoginParams) service.params).buildParamMap(), firstArg, secondArg,
                firstParam, secondParam);
    }

    @Override
    public final void complete() {

        ShareActivity activity = (ShareActivity) target;
        ShareBaseBean shareBean = (ShareBaseBean) firstArgument;
        PosterConfig posterConfig = (PosterConfig) secondArgument;

        String shareText = Utils.getShareText(activity, IShareBase.ShareType.POSTER, shareBean);
        try {
            activity.showPosterPage(posterConfig, shareText);
        } catch (Exception e) {
            LoganUtil.log(new StringBuilder("ShareActivity showPosterPage crash: ").append(e.getMessage())
                    .toString());
        }
    }

    @Override
    public final void onComplete() {

        ShareTask task = (ShareTask) target;
        Context context = (Context) firstArgument;
        ILightBlue lightBlue = (ILightBlue) secondArgument;

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(task.lifecycleCallbacks);
        ShareTask.executor.execute(new ShareActionRunnable(task, lightBlue, 0));
    }

    @Override
    public final void call(Object o) {
        switch (this.kind) {
            case 5: {

                ConversationPresenter presenter = (ConversationPresenter) target;
                IConversationView view = (IConversationView) firstArgument;
                CreateConversationCallback callback = (CreateConversationCallback) secondArgument;
                BaseResponse input = (BaseResponse) o;

                // When the response or its data is null, nothing happens and the callback is not
                // told either way.
                if (input != null) {
                    try {
                        Object data = input.data;
                        if (data != null) {
                            NewConversationModel model = (NewConversationModel) data;
                            // The new id is stored before the session switch, and the log line
                            // below reads it back from storage, so the logged value is the
                            // persisted one.
                            CIPStorageUtil.getInstance().setString("conversationId", model.getConversationId());
                            presenter.setIMSession(model.getConversationId());
                            view.getChatListAdapter().resetToFooter();
                            view.showEmptyUI(true, "\u521b\u5efa\u65b0\u4f1a\u8bdd");
                            LogUtil.log("ConversationPresenter",
                                    "ConversationPresenter | \u521b\u5efa\u4f1a\u8bdd\u6210\u529f\uff0cconversationId="
                                    + CIPStorageUtil.getInstance().getString("conversationId", null));
                            // Both flags are reset to 0 when the new conversation is set up.
                            CIPStorageUtil.getInstance().setInt("searchEnabled", 0);
                            CIPStorageUtil.getInstance().setInt("reasonEnabled", 0);
                            // Success is reported only after storage, session, chat list and empty
                            // UI have all been updated.
                            if (callback != null) {
                                callback.onCreateResult(true);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception above, such as data that is not a NewConversationModel,
                        // reports false and is then logged.
                        if (callback != null) {
                            callback.onCreateResult(false);
                        }
                        android.support.v4.media.a_2.y(e,
                                new StringBuilder("ConversationPresenter | createNewConversation | exception = "));
                    }
                }
                return;
            }
            default: {

                // Session-list branch: the response data is a list of session titles,
                // firstArgument is the locally known sid, and secondArgument names the caller,
                // which is used only in the error log.
                ConversationPresenter presenter = (ConversationPresenter) target;
                String sid = (String) firstArgument;
                String from = (String) secondArgument;
                BaseResponse parameter = (BaseResponse) o;

                // Without a valid view, nothing happens, not even the session switch.
                IDrawerMenuView validView = presenter.getValidView();
                if (validView != null) {
                    try {
                        // The drawer menu is refreshed before a session is chosen. A null response
                        // throws here, inside the try, and is only logged.
                        validView.updateDrawerMenuData((List) parameter.data);
                        if (TextUtils.isEmpty(sid)) {
                            // No local session: take the newest one from the server, or start a new one.
                            if (!CollectionUtils.isEmpty((Collection) parameter.data)) {
                                // Example: with no local sid and a list [A, B], the session
                                // becomes A's sid (index 0), and history is queried with
                                // Long.MAX_VALUE for both message-id arguments.
                                presenter.setIMSession(((SessionTitleModel) ((List) parameter.data).get(0)).getSid());
                                presenter.imManager.queryMessageByMsgId(SessionCenter.sInstance.getSessionId(),
                                        Long.MAX_VALUE, Long.MAX_VALUE,
                                        "\u672c\u5730 sid \u4e3a\u7a7a\uff0c\u62c9\u53d6\u5386\u53f2\u4e0d\u4e3a\u7a7a\uff0c\u4ee5\u4e91\u7aefsid\u62c9\u53d6\u4f1a\u8bdd\u5386\u53f2");
                            } else {
                                // An empty or null list starts a new conversation, passing null.
                                presenter.createNewConversation(null);
                            }
                        } else {
                            // A known local sid wins over the server list, which is then used only
                            // for the drawer menu.
                            presenter.setIMSession(sid);
                            presenter.imManager.queryMessageByMsgId(SessionCenter.sInstance.getSessionId(),
                                    Long.MAX_VALUE, Long.MAX_VALUE,
                                    "pull history,local sid \u4e0d\u4e3a\u7a7a");
                        }
                    } catch (Exception e) {
                        android.support.v4.media.a_2.y(e,
                                new StringBuilder("ConversationPresenter | pullHistory | from = ").append(from)
                                .append(" | error = "));
                    }
                }
                return;
            }
        }
    }

    /**
     * Parameter order is target, first, second, kind. Values are stored as given, with no checks.
     */
    public MultiCallbackAdapter(Object target, Object firstArgument, Object secondArgument, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return DefaultSurfaceProcessor.e((DefaultSurfaceProcessor) target, (DynamicRange) firstArgument,
                (ShaderProvider) secondArgument, completer);
    }

    @Override
    public final void onCancel() {
        // A cancelled fragment transition (firstArgument) runs its cancel action, or else is
        // cancelled itself and ends as completed.
        Runnable cancelRunnable = (Runnable) target;
        Runnable completeRunnable = (Runnable) secondArgument;
        // When a cancel runnable is supplied, it runs alone, and the transition is neither
        // cancelled nor completed here.
        if (cancelRunnable != null) {
            cancelRunnable.run();
        } else {
            TransitionCancel.cancel((Transition) firstArgument);
            // Completion runs only on this path, and only after the cancel call returns.
            completeRunnable.run();
        }
    }

    @Override
    public final void onLoginStateChanged(boolean isLoggedIn) {
        ((HornConfigService) target).registerConfig((String) firstArgument, (Class) secondArgument);
    }

    @Override
    public final void onResult(String data) {
        CallActivity.createConversation2((CallActivity) target, (Map) firstArgument,
                (CreateConversationParam) secondArgument, data);
    }

    @Override
    public final Field onSearch(Object args, Field field) {
        return BaseConfig.readFieldFromMap((BaseConfig) target, (Map) firstArgument, args, field);
    }

    @Override
    public final void requestCodeCallbacks(String s) {
        YodaConfirmSDKErrorResumeHandler.onRequestCode((YodaConfirmSDKErrorResumeHandler) target,
                (FragmentActivity) firstArgument, (ApiException) secondArgument, s);
    }

    @Override
    public final void requestCodeCallbacks(String s1, String s2) {
        UmcYodaConfirmSDKErrorResumeHandler.onRequestCode((UmcYodaConfirmSDKErrorResumeHandler) target,
                (FragmentActivity) firstArgument, (ApiException) secondArgument, s1, s2);
    }
}
