/*
 * Registers the app with the upgrade SDK at launch through UpgradeManager.l().t. It passes an
 * UpgradeConfig whose getters answer from Mark each time they are called: app id and name, build
 * channel, version code, city, user id, secret and uuid. It also supplies the dialog's drawables
 * and colours, plus the same named call factory the passport hooks use. h() lists BabelMarkTask
 * and StorageMarkTask.
 */
package com.meituan.longcat.android.init;

import android.app.Application;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.android.upgrade.UpgradeConfig;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.upgrade.UpgradeUIOptions;
import com.meituan.longcat.android.R;
import com.meituan.mark.ability.babel.BabelMarkTask;
import com.meituan.mark.ability.storage.StorageMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.List;

@MarkLaunchTask
public class UpdateMarkTask extends MarkTask {

    @Override
    public final boolean b() {
        return true;
    }

    @Override
    public final int d() {
        return -1;
    }

    @Override
    public final List<Class<? extends MarkTask>> h() {
        return List.of(
                BabelMarkTask.class,
                StorageMarkTask.class
        );
    }

    @Override
    public final void a(Application application) {

        UpgradeManager.l().t(application, new UpgradeConfig() {
            @Override
            public String getAppId() {
                return Mark.e.appId();
            }

            @Override
            public String getServerUrl() {
                // No address of its own: the update SDK's default server.
                return null;
            }

            public String a() {
                return Mark.i.buildChannel();
            }

            @Override
            public UpgradeUIOptions getUiOptions() {
                // Each call returns a new options object. Every field takes a resource id from
                // this app's R, so renaming one of those resources requires changing the matching
                // line here.
                UpgradeUIOptions options = new UpgradeUIOptions();
                options.bottomIconRes = R.drawable.upgrade_dialog_progress_drawable;
                options.confirmIconRes = R.drawable.upgrade_dialog_ok_btn_bg;
                options.topColorRes = R.color.white;
                options.cancelIconRes = R.drawable.upgrade_dialog_cancel_btn_bg;
                options.bottomColorRes = R.color.black;
                options.dialogIconRes = R.drawable.upgrade_icon_scucces;
                options.topIconRes = R.drawable.upgrade_dialog_bg;
                return options;
            }

            @Override
            public RawCall.Factory getCallFactory() {
                // This is the same named factory that PassportInitMarkTask's RestAdapterHook
                // returns.
                return RetrofitCallFactorySingleton.c("oknv");
            }

            public long i() {
                // intValue narrows versionCode to an int before it widens to the long result. A
                // value such as 42 passes through unchanged.
                return Mark.g.versionCode().intValue();
            }

            @Override
            public String getCityId() {
                // String.valueOf turns the city id into text, so 10 becomes "10". Unlike the
                // passport location hook, this makes no int range check.
                return String.valueOf(Mark.i.cityId());
            }

            @Override
            public String getAppName() {
                return Mark.e.ddAppName();
            }

            public String g() {
                return Mark.i.userId();
            }

            @Override
            public String getSecret() {
                return Mark.e.updateSignatureMd5();
            }

            @Override
            public String getDeviceId() {
                // Reads the same uuid value that Pike and the token upload use.
                return Mark.i.uuid();
            }
        });
    }
}
