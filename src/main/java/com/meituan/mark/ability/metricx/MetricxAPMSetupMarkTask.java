/*
 * Installs an AppEnvironment on the MetricX singleton, in every process, whose getters read
 * Mark.environment, Mark.props and Mark.build on each call. Most getters pass values straight
 * through. The build version joins the version name with a suffix taken from the build time or,
 * failing that, the build number, and the app key picks the debug or release perf token.
 */
package com.meituan.mark.ability.metricx;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.common.metricx.MetricX;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

@MarkLaunchTask
public class MetricxAPMSetupMarkTask extends MarkTask {
    @Override
    public final int getPriority() {
        return -2;
    }

    @Override
    public void execute(Application application) {
        MetricX.getInstance().environment = new MetricX.AppEnvironment() {
            @Override
            public String getApkHash() {
                return Mark.environment.buildAPKHash();
            }

            @Override
            public String getAppName() {
                return Mark.props.perfAppName();
            }

            @Override
            public String getAppVersion() {
                return Mark.build.versionName();
            }

            @Override
            public String getBuildVersion() {
                // Version name followed by the build time suffix, or the build number if that is missing.
                String s;
                try {
                    // Takes the piece after the first dot, e.g. "abc.123" gives "123" and "a.b.c"
                    // gives "b". A value with no dot throws an index error, which is caught and
                    // leaves the suffix empty.
                    s = Mark.environment.buildTime().split("\\.")[1];
                } catch (Throwable t) {
                    s = "";
                }
                // An empty suffix falls back to the build number.
                if (TextUtils.isEmpty(s)) {
                    s = Mark.environment.buildNumber();
                }
                // E.g. version name "1.2" with suffix "123" gives "1.2.123"; if both suffix
                // sources are empty, only "1.2" is returned, with no trailing dot.
                return TextUtils.isEmpty(s) ? Mark.build.versionName() : Mark.build.versionName() + "." + s;
            }

            @Override
            public String getChannel() {
                return Mark.environment.buildChannel();
            }

            @Override
            public long getCityId() {
                return Mark.environment.cityId();
            }

            @Override
            public String getCity() {
                return Mark.environment.cityName();
            }

            @Override
            public String getAppKey() {
                final boolean isDebug = Mark.isDebug();
                // Debug builds use perfTokenDebug; all others use perfToken.
                return isDebug ? Mark.props.perfTokenDebug() : Mark.props.perfToken();
            }

            // Returns the user id from the environment.
            public String j() {
                return Mark.environment.userId();
            }

            @Override
            public String getUuid() {
                return Mark.environment.uuid();
            }

            // Returns the version code from Mark.build as a long.
            public long l() {
                return Mark.build.versionCode();
            }
        };
    }

    @Override
    public final boolean isMultiProcess() {
        return true;
    }
}
