/*
 * Wires the passport library into the app at launch. It fills the shared Context and Application
 * singletons if they are empty and registers passport's activity lifecycle callbacks. It installs
 * hooks on the PassportPlugins singleton so that passport's requests for a call factory,
 * fingerprint, city id, image download and KNB host scheme are answered from Mark and other tasks.
 * It then subscribes to UserCenter login events and copies the login type, user id and token into
 * Mark's environment, where PayMarkTask reads the token back. FingerprintMarkTask, which the
 * fingerprint hook reads, is the only declared dependency.
 */
package com.meituan.mark.ability.passport;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.meituan.android.singleton.ApplicationSingleton;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

@MarkLaunchTask
public class PassportMarkTask extends MarkTask {
    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public void execute(Application application) {
        new PassportConfig.Builder().setJoinKey(Mark.props.passportJoinKey());

        // Each singleton is assigned only while it is still null, so a value stored earlier by
        // another component is kept.
        if (ContextSingleton.context == null) {
            ContextSingleton.context = application;
        }

        if (ApplicationSingleton.application == null) {
            ApplicationSingleton.application = application;
        }

        // The callbacks are registered on the application passed in, so from here on they receive
        // activity events for this process.
        application.registerActivityLifecycleCallbacks(PassportLifeCycleCallbacks.getInstance());

        PassportPlugins plugins = PassportPlugins.getInstance();
        plugins.setRestAdapterHook(new RestAdapterHook() {
            @Override
            public RawCall.Factory getCallFactory() {
                // Every passport request uses the call factory that the singleton returns for the
                // key "oknv".
                return RetrofitCallFactorySingleton.getInstance("oknv");
            }
        });
        plugins.setFingerPrintHook(new FingerPrintHook() {
            @Override
            public String fingerprint() {
                return FingerprintMarkTask.getFingerprint();
            }
        });
        plugins.setLocationHook(new LocationHook() {
            @Override
            public int getLocateCityId() {
                // cityId() returns a long. Math.toIntExact throws ArithmeticException for values
                // outside the int range, such as 3000000000, instead of silently wrapping.
                return Math.toIntExact(Mark.environment.cityId());
            }
        });
        plugins.setImageDownloadHook(new ImageDownloadHook() {
            @Override
            public void download(String url, final ReSizeDownloadHook hook) {
                // Adapts Picasso's target callbacks to the ReSizeDownloadHook: a loaded bitmap, a
                // failure and the size request are each passed on unchanged, so passport decides
                // the target size through requestSize.
                BaseTarget target = new BaseTarget() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        hook.onLoaded(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        hook.onLoadFailed();
                    }

                    @Override
                    public void getSize(SizeReadyCallback callback) {
                        hook.requestSize(callback);
                    }
                };
                Picasso.u(application).p(url).q(target);
            }
        });
        plugins.setKNBHook(new KNBHook() {
            @Override
            public String getHostScheme() {
                return Mark.props.knbHostScheme();
            }
        });

        // The subscription lives on the UserCenter for this application and stays active for the
        // life of that observable.
        UserCenter.getInstance(application).loginEventObservable().subscribe(new Action1<UserCenter.LoginEvent>() {
            @Override
            public void call(UserCenter.LoginEvent loginEvent) {
                // Only login and update events write to the environment; any other event type
                // leaves the stored values as they were.
                if (UserCenter.LoginEventType.login.equals(loginEvent.type)
                        || com.meituan.passport.UserCenter.LoginEventType.update.equals(loginEvent.type)) {
                    User user = loginEvent.user;
                    UserCenter center = UserCenter.getInstance(application);
                    Mark.setEnvironmentValue("loginType", center.getLoginType());
                    // The id is stored as a decimal string, so a user id of 42 becomes "42".
                    Mark.setEnvironmentValue("userId", Long.toString(user.id));
                    Mark.setEnvironmentValue("userLoginToken", user.token);
                }
            }
        });
    }

    @Override
    public List<Class<? extends MarkTask>> getDependencies() {
        // The list is wrapped read-only, so callers cannot change this task's single dependency.
        List<Class<? extends MarkTask>> dependencies = new ArrayList<>(1);
        dependencies.add(FingerprintMarkTask.class);
        return Collections.unmodifiableList(dependencies);
    }

}
