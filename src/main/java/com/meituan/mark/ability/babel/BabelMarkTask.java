/*
 * Builds a BabelConfig from Mark's build and environment values and creates the process-wide Babel
 * instance with it at launch. The task names HornMarkTask as its only dependency. Creation is
 * guarded by a check of Babel.b under a lock on Babel.class, and Babel.b is set right after
 * Babel.a is assigned, so later runs leave the existing instance in place.
 */
package com.meituan.mark.ability.babel;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.babel.BabelConfig;
import com.meituan.mark.ability.horn.HornMarkTask;
import com.meituan.mark.annotation.MarkLaunchTask;
import com.meituan.mark.baseline.Mark;
import com.meituan.mark.baseline.MarkTask;

import java.util.Collections;
import java.util.List;

@MarkLaunchTask
public class BabelMarkTask extends MarkTask {
    @Override
    public final boolean isAnchor() {
        return true;
    }

    @Override
    public final List<Class<? extends MarkTask>> getDependencies() {
        return Collections.singletonList(HornMarkTask.class);
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final int getOrder() {
        return 9999;
    }

    @Override
    public final void execute(Application application) {
        MarkBabelConfig babelConfig = new MarkBabelConfig(application);
        // Both checks of Babel.b run while holding the Babel.class lock, so two threads cannot
        // each assign Babel.a. A null application skips creation and leaves Babel.b false.
        synchronized (Babel.class) {
            if (application != null && !Babel.b) {
                synchronized (Babel.class) {
                    if (!Babel.b) {
                        Babel.a = new Babel(application, babelConfig);
                        Babel.b = true;
                    }
                }
            }
        }
    }

    /**
     * Answers the config's getters from Mark: b gives the package name, a the APK hash, c the
     * version name, e the build channel, f the debug or release perf token, and g the uuid.
     */
    static class MarkBabelConfig extends BabelConfig {
        public final Application app;

        public MarkBabelConfig(Application application) {
            super();
            this.app = application;
        }

        @Override
        public final String b() {
            return this.app.getPackageName();
        }

        @Override
        public final String a() {
            return Mark.environment.buildAPKHash();
        }

        @Override
        public final String c() {
            return Mark.build.versionName();
        }

        @Override
        public final String d() {
            // Takes the text after the first dot of the build time, so "100.205" yields "205".
            // With no dot, index 1 is out of bounds, and a null build time throws as well; both
            // are caught and leave the empty string.
            String buildtime = "";
            try {
                buildtime = Mark.environment.buildTime().split("\\.")[1];
            } catch (Throwable th) {
            }
            if (TextUtils.isEmpty(buildtime)) {
                buildtime = Mark.environment.buildNumber();
            }
            String version = Mark.build.versionName();
            return !TextUtils.isEmpty(buildtime) ? version + "." + buildtime : version;
        }

        @Override
        public final String e() {
            return Mark.environment.buildChannel();
        }

        @Override
        public final String f() {
            return Mark.isDebug() ? Mark.props.perfTokenDebug() : Mark.props.perfToken();
        }

        @Override
        public final String g() {
            return Mark.environment.uuid();
        }
    }
}
