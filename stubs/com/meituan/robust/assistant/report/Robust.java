// Stands in for the Robust hotfix SDK (patches come from the maker's patch server, which is not
// rebuilt): prepare and init record the host and its parameters; no patch is fetched or applied.
package com.meituan.robust.assistant.report;

import android.content.Context;

public final class Robust {
    public static volatile Context context;
    public static volatile RobustParamsProvider paramsProvider;
    public static volatile boolean debug;

    private Robust() {
    }

    public static void prepare(Context application) {
        context = application.getApplicationContext();
    }

    public static void init(Context application, RobustParamsProvider provider) {
        if (context == null) {
            prepare(application);
        }
        paramsProvider = provider;
    }

    public static RobustParamsProvider getRobustParamsProvider() {
        return paramsProvider;
    }
}
