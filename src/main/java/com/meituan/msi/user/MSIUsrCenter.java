/*
 * Keeps a cached copy of the logged-in passport user, read as JSON from the passport content
 * provider, and broadcasts changes to it. The constructor registers IPCUserObserver on the
 * provider's change URI. Each change posts a message to the main-thread handler, which reloads the
 * user, emits a login, update or logout event on loginEvents and then calls every registered
 * OnUserChangeListener. isLoggedIn rereads the provider at most once per two seconds, and logout
 * forwards to passport's UserCenter with a LogoutInfo built here.
 */
package com.meituan.msi.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.android.privacy.interfaces.MtContentResolver;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.singleton.FingerprintManagerSingleton;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.adapter.mtlogin.IMtLogin;
import com.meituan.msi.api.ICustomCallback;
import com.meituan.msi.api.MSIError;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.MsiGrayscaleConfig;
import com.meituan.passport.PassportContentProvider;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.ILogoutCallback;
import com.meituan.passport.plugins.FingerPrintHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.LogoutInfo;
import com.meituan.passport.pojo.User;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.config.RestAdapterHookImpl;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import rx.subjects.PublishSubject;

/**
 * MSIUsrCenter类 用来获取登录信息
 */
public class MSIUsrCenter {

    /**
     * volatile pairs with the double-checked locking in getInstance so that other threads see a
     * fully constructed instance.
     */
    public static volatile MSIUsrCenter instance;
    public IPCUserObserver ipcUserObserver;
    public MtContentResolver contentResolver;
    public User user;
    /**
     * Elapsed-realtime timestamp of the last reload done by refreshUserIfStale; it stays 0 until
     * the first one.
     */
    public long lastRefreshTime = 0;
    public final PublishSubject<UserCenter.LoginEvent> loginEvents = PublishSubject.create();
    /**
     * Used as a concurrent set: listeners are the keys and the values are placeholders, so adding
     * the same listener twice keeps one entry.
     */
    public final ConcurrentHashMap<OnUserChangeListener, Object> userChangeListeners = new ConcurrentHashMap<>();

    public MSIUsrCenter() {
        // Outside the main process, passport gets its fingerprint and REST hooks here, before any
        // user is loaded or set.
        if (!ProcessUtils.isMainProcess(ApiPortalGlobalEnv.context)) {
            ApiLog.e("Not InMainProcess Init Passport");
            final PassportPlugins passportPlugins = PassportPlugins.getInstance();
            passportPlugins.setFingerPrintHook(new FingerPrintHook() {
                @Override
                public String getFingerprint() throws IOException {
                    return FingerprintManagerSingleton.getFingerprintManager().getFingerprint();
                }
            });
            passportPlugins.setRestAdapterHook(new RestAdapterHookImpl());
        }
        // handler is a field initializer, so it is already set when the constructor body runs,
        // even though it is declared further down.
        ipcUserObserver = new IPCUserObserver(handler);
        Context context = ApiPortalGlobalEnv.context;

        contentResolver = Privacy.createContentResolver(context, "msi_default_buzId");
        // Index 1 of the passport URI is the one watched for changes, and index 0 is the one read
        // in loadUser; notifyForDescendants is true, so changes under the URI also trigger the
        // observer.
        contentResolver.registerContentObserver(com.meituan.passport.PassportContentProvider.getUri(context.getPackageName(), 1), true, ipcUserObserver);

        loadUser();

        new IMtLogin();
        loginEvents.subscribe(new IMtLogin.UserChangeAction());
    }

    public static MSIUsrCenter getInstance() {
        if (instance == null) {
            synchronized (MSIUsrCenter.class) {
                if (instance == null) {
                    instance = new MSIUsrCenter();
                }
            }
        }
        return instance;
    }

    public final void resetUserObserver() {
        Context context = ApiPortalGlobalEnv.context;
        // Unregistering first keeps the old observer from also firing, so each change produces a
        // single message.
        contentResolver.unregisterContentObserver(ipcUserObserver);
        ipcUserObserver = new IPCUserObserver(handler);
        contentResolver.registerContentObserver(PassportContentProvider.getUri(context.getPackageName(), 1), true, ipcUserObserver);
    }

    /**
     * Reads the first column of the first row as JSON into user. An empty cursor or any exception
     * leaves user as it was, and the cursor is closed in every case.
     */
    public final void loadUser() {
        Context context = ApiPortalGlobalEnv.context;
        Cursor userCursor = null;
        try {
            Uri uri = PassportContentProvider.getUri(context.getPackageName(), 0);
            userCursor = contentResolver.query(uri, null, null, null, null);
            if (userCursor != null && userCursor.getCount() > 0) {
                userCursor.moveToFirst();
                String userJson = userCursor.getString(0);
                user = new Gson().fromJson(userJson, User.class);
                if (!ProcessUtils.isMainProcess(ApiPortalGlobalEnv.context)) {
                    UserCenter.getInstance(context).setMultiProcessUser(user);
                }
            }
        } catch (Exception e) {
        } finally {
            if (userCursor != null && !userCursor.isClosed()) {
                userCursor.close();
            }
        }
    }

    /**
     * Runs on the main looper, so the reloads and listener calls triggered by the observer happen
     * on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            User oldUser = user;
            loadUser();

            ApiLog.e("MTUsrCenter onUserChange, old: " + oldUser + " now: " + user);

            // A null old user with a set new user gives login, and two set users give update, even
            // for the same account. A null new user with a set old user gives logout. When both
            // are null nothing is emitted, but the listeners are still called.
            if (user != null) {
                loginEvents.onNext(new UserCenter.LoginEvent(oldUser == null ? UserCenter.LoginEventType.login : UserCenter.LoginEventType.update, user));
            } else if (oldUser != null) {
                loginEvents.onNext(new UserCenter.LoginEvent(UserCenter.LoginEventType.logout, user));
            }

            for (OnUserChangeListener onUserChangeListener : userChangeListeners.keySet()) {
                onUserChangeListener.onUserChange(oldUser, user);
            }
        }
    };

    public interface OnUserChangeListener {
        void onUserChange(User oldUser, User newUser);
    }

    public static class IPCUserObserver extends ContentObserver {
        public final WeakReference<Handler> handlerRef;

        public IPCUserObserver(Handler handler) {
            super(handler);
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            if (handlerRef == null) {
                return;
            }
            // The handler is held weakly; once it has been collected, changes are ignored.
            Handler handler = handlerRef.get();
            if (handler != null) {
                handler.sendMessage(new Message());
            }
        }
    }

    /**
     * 获取LogoutInfo
     * Msi上报上来的登出数据，且灰度通过得，传真实数据.
     * 否则旧的构造.
     *
     * @param context      context
     * @param logoutSource 登出来源
     * @param logoutReason 登出原因
     * @return LogoutInfo
     */
    public final LogoutInfo buildLogoutInfo(@NonNull final MsiCustomContext context, @NonNull final String logoutSource, @NonNull final String logoutReason) {

        // A grayscale switch picks the payload: either MSIData with the container appId (an empty
        // string when the container info or its appId is null), or MMPData, which carries no
        // appId.
        if (MsiGrayscaleConfig.isGrayscaleEnabled("1230200_88698348_logout_info", null)) {
            String appId = "";
            if (context.getContainerInfo() != null && context.getContainerInfo().appId != null) {
                appId = context.getContainerInfo().appId;
            }
            return new LogoutInfo("com.meituan.msi",
                    (new LogoutInfo.MSIData(appId, logoutSource, logoutReason)),
                    null);
        } else {
            return new LogoutInfo("com.meituan.msi",
                    (new LogoutInfo.MMPData(logoutSource, logoutReason)),
                    null);
        }
    }

    public final boolean isLoggedIn() {
        refreshUserIfStale();
        return user != null && !TextUtils.isEmpty(user.token);
    }

    public final void logout(final MsiCustomContext context, String logoutSource, String logoutReason, final ICustomCallback callback) {
        try {
            // Success calls back with an empty string. A passport failure or a thrown exception
            // reports a 500 error with level-2 code 20002 to the context instead.
            UserCenter.getInstance(ApiPortalGlobalEnv.context).negativeLogout(buildLogoutInfo(context, logoutSource, logoutReason), new ILogoutCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess("");
                }

                @Override
                public void onFailed() {
                    context.reportError(500, "log out failed", MSIError.createLevel2Error(20002));
                }
            });
        } catch (Exception e) {
            ApiLog.e(" exception when log out: " + e.toString());
            context.reportError(500, "log out failed", MSIError.createLevel2Error(20002));
        }
    }

    public final void refreshUserIfStale() {
        // Example: with the last refresh at 10000 ms, a call at 11500 ms returns early and a call
        // at 12500 ms reloads.
        if (Math.abs(SystemClock.elapsedRealtime() - lastRefreshTime) < 2000) {
            return;
        }
        loadUser();
        lastRefreshTime = SystemClock.elapsedRealtime();
    }
}
