package com.meituan.mark.ability.babel;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.common.babel.BabelConfig;
import com.meituan.mark.baseline.Mark;

/**
 * Every getter reads Mark values when called rather than caching them at construction.
 */
class BabelMarkTask$1 extends BabelConfig {
    public final Application app;

    public BabelMarkTask$1(Application application) {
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

    /**
     * Appends the part of buildTime after its first dot to versionName, e.g. "1.2.3" and
     * "20240101.0815" give "1.2.3.0815".
     */
    @Override
    public final String d() {
        String buildtime = "";
        // A null buildTime or one without a dot throws here, leaving buildtime empty.
        try {
            buildtime = Mark.environment.buildTime().split("\\.")[1];
        } catch (Throwable th) {
        }
        // Falls back to buildNumber; if that is empty too, versionName is returned alone.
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
