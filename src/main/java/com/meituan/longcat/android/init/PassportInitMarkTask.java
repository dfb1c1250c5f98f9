/*
 * Sets up passport at launch. It fills the context and application singletons when they are empty,
 * registers passport lifecycle callbacks, and then installs PassportPlugins hooks for the network
 * call factory, fingerprint, city, image loading and the KNB scheme. It then writes the current
 * user into Mark through reportUserInfo. It also subscribes to login events, so later login,
 * update and logout events repeat that report. h() lists FingerprintMarkTask, whose static
 * getFingerprint feeds the fingerprint hook.
 */
package com.meituan.longcat.android.init;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.meituan.android.singleton.ApplicationSingleton;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.longcat.android.utils.EnvUtils;
import com.meituan.mark.ability.fingerprint.FingerprintMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.UserCenter;
import com.meituan.passport.plugins.FingerPrintHook;
import com.meituan.passport.plugins.ImageDownloadHook;
import com.meituan.passport.plugins.KNBHook;
import com.meituan.passport.plugins.LocationHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.ReSizeDownloadHook;
import com.meituan.passport.plugins.RestAdapterHook;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.PassportLifeCycleCallbacks;
import com.squareup.picasso.BaseTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.SizeReadyCallback;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.List;
import java.util.Objects;

import rx.functions.Action1;

@MarkLaunchTask
public class PassportInitMarkTask extends MarkTask {

    @Override
    public final int d() {
        return -1;
    }

    @Override
    public final List<Class<? extends MarkTask>> h() {
        return List.of(FingerprintMarkTask.class);
    }

    @Override
    public final boolean b() {
        return true;
    }

    @Override
    public final void a(Application application) {
        // Without an application nothing is set up, because the singletons, lifecycle callbacks
        // and UserCenter all depend on it.
        if (application == null) {
            return;
        }

        // Only an empty ContextSingleton.context is filled; a value already set is kept.
        if (ContextSingleton.context == null) {
            ContextSingleton.context = application;
            if (ContextSingleton.context == null) {
                return;
            }
        }

        new PassportConfig.Builder<>().a(Mark.e.passportJoinKey());

        // This follows the same rule as the context: an application already stored elsewhere is
        // left in place, so later reads of the singleton may see that one rather than this
        // argument.
        if (ApplicationSingleton.application == null) {
            ApplicationSingleton.application = application;
            if (ApplicationSingleton.application == null) {
                return;
            }
        }

        application.registerActivityLifecycleCallbacks(PassportLifeCycleCallbacks.getInstance());

        // Every hook below is an anonymous class whose methods read their values when passport
        // calls them, not when they are registered.
        PassportPlugins plugins = PassportPlugins.c();

        plugins.p(new RestAdapterHook() {
            @Override
            public RawCall.Factory a() {
                // Uses the same named call factory that UpdateMarkTask hands to the upgrade SDK.
                return RetrofitCallFactorySingleton.c("oknv");
            }

            @Override
            public int b() {
                // Throws NullPointerException when EnvUtils has no instance; otherwise the answer
                // is 1, whatever the environment.
                Objects.requireNonNull(EnvUtils.getInstance());
                return 1;
            }
        });

        plugins.j(new FingerPrintHook() {
            @Override
            public String a() {
                // Reads from FingerprintMarkTask, the class listed in h(), on every call.
                return FingerprintMarkTask.getFingerprint();
            }
        });

        plugins.m(new LocationHook() {
            @Override
            public int a() {
                // toIntExact throws ArithmeticException rather than truncating when the city id
                // does not fit an int. For example, 3000000000 throws, while 10 returns 10.
                return Math.toIntExact(Mark.i.cityId());
            }
        });
        plugins.k(new ImageDownloadHook() {
            @Override
            public void a(String s, ReSizeDownloadHook reSizeDownloadHook) {
                // Requests s through Picasso with the application context. The target forwards
                // Picasso's size request, failure and success to the passport resize hook.
                Picasso.u(application).p(s).q(new BaseTarget() {
                    @Override
                    public void getSize(SizeReadyCallback sizeReadyCallback) {
                        // The passport side decides the size, because Picasso's size callback is
                        // handed to it to answer.
                        reSizeDownloadHook.a(sizeReadyCallback);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable drawable) {
                        reSizeDownloadHook.onLoadFailed();
                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        reSizeDownloadHook.onLoaded(bitmap);
                    }
                });
            }
        });
        plugins.l(new KNBHook() {
            @Override
            public String a() {
                return Mark.e.knbHostScheme();
            }
        });

        // The current user is reported before subscribing, so Mark holds values even if no login
        // event ever arrives. A null user takes the logged-out branch.
        User user = UserCenter.getInstance(application).getUser();
        reportUserInfo(user, application);
        UserCenter.getInstance(application).loginEventObservable().subscribe(new Action1<UserCenter.LoginEvent>() {
            @Override
            public void call(UserCenter.LoginEvent loginEvent) {
                // Login and update both report the event's user, logout reports null, and any
                // other event type leaves Mark unchanged.
                if (UserCenter.LoginEventType.login.equals(loginEvent.type) || UserCenter.LoginEventType.update.equals(loginEvent.type)) {
                    reportUserInfo(loginEvent.user, application);
                } else if (UserCenter.LoginEventType.logout.equals(loginEvent.type)) {
                    reportUserInfo(null, application);
                }
            }
        });
    }

    /**
     * Writes the loginType, userId and userLoginToken keys into Mark. It is called once during
     * setup and again for each matching login event.
     */
    public static void reportUserInfo(User user, Application application) {
        // For a logged-in user, the login type comes from UserCenter and the id is written as a
        // decimal string, so id 42 becomes "42".
        if (user != null) {
            Mark.g("loginType", UserCenter.getInstance(application).getLoginType());
            Mark.g("userId", Long.toString(user.id));
            Mark.g("userLoginToken", user.token);
        } else {
            Mark.g("loginType", -1);
            Mark.g("userId", 0L);
            Mark.g("userLoginToken", "");
        }
    }
}
