/*
 * Launch task that runs after PassportMarkTask and registers three one-key login operator hooks
 * with the passport plugin registry, in the order mobile, telecom, then unicom V2. Each hook is an
 * anonymous class that reads its app id and app key from Mark.props on every call instead of
 * capturing them at registration. All three share one launcher icon and return their own fixed
 * operator code string.
 */
package com.meituan.mark.ability.login_onekey;

import android.app.Application;

import com.meituan.mark.ability.passport.PassportMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;
import com.meituan.passport.plugins.MobileOperatorHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.TelecomOperatorHook;
import com.meituan.passport.plugins.UnicomOperatorHookV2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class PassportOneKeyLoginMarkTask extends MarkTask {

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public boolean isAnchor() {
        return true;
    }

    @Override
    public List<Class<? extends MarkTask>> getDependencies() {
        List<Class<? extends MarkTask>> dependencies = new ArrayList<>(1);
        dependencies.add(PassportMarkTask.class);
        return Collections.unmodifiableList(dependencies);
    }

    @Override
    public void execute(Application application) {
        PassportPlugins.getInstance().registerMobileOperatorHook(new MobileOperatorHook() {
            @Override
            public String getAppId() {
                // Read at call time, so later changes to the prop are seen; a null return is
                // handed straight to the passport plugin.
                return Mark.props.chinaMobileAppId();
            }

            @Override
            public String getAppKey() {
                return Mark.props.chinaMobileAppKey();
            }

            @Override
            public int getLauncherIcon() {
                // The icon id comes from this module's R class, and each of the three hooks
                // returns the same drawable.
                return R.drawable.passport_onekey_icon;
            }

            @Override
            public String getOperator() {
                // The operator codes are distinct per hook: mobile returns "1", telecom "0" and
                // unicom "2", all as strings rather than ints.
                return "1";
            }
        });
        PassportPlugins.getInstance().registerTelecomOperatorHook(new TelecomOperatorHook() {
            @Override
            public String getAppId() {
                return Mark.props.chinaTelecomAppId();
            }

            @Override
            public String getAppKey() {
                return Mark.props.chinaTelecomAppKey();
            }

            @Override
            public int getLauncherIcon() {
                return R.drawable.passport_onekey_icon;
            }

            @Override
            public String getOperator() {
                return "0";
            }
        });
        // Unlike the other two, this uses the V2 hook type and its own register method.
        PassportPlugins.getInstance().registerUnicomOperatorHookV2(new UnicomOperatorHookV2() {
            @Override
            public String getAppId() {
                return Mark.props.chinaUnicomAppId();
            }

            @Override
            public String getAppKey() {
                return Mark.props.chinaUnicomAppKey();
            }

            @Override
            public int getLauncherIcon() {
                return R.drawable.passport_onekey_icon;
            }

            @Override
            public String getOperator() {
                return "2";
            }
        });

    }
}
