// Stand-in for Titans' white-screen checker: runs one check's state machine for a page.
package com.sankuai.titans.adapter.base.white;

import android.app.Activity;


import java.lang.ref.WeakReference;

public class WhiteScreenChecker {
    public static final String TAG = "WhiteScreenChecker";
    private final CheckerContext context;

    public WhiteScreenChecker(WeakReference<Activity> activityHolder, CheckerStrategy strategy) {
        context = new CheckerContext(activityHolder, strategy);
    }

    public void addCustomTag(String key, Object value) {
        context.addTag(key, value);
    }

    public void start() {
        context.executeStart();
    }

    public void pause() {
        context.executePause();
    }

    public void proceed() {
        context.executeProceed();
    }

    public void cancel(Boolean reportFail, String reason) {
        context.setCanceled(reportFail, reason);
        context.executeCancel();
    }

    public int currentState() {
        return context.currentState();
    }
}
