/*
 * Decides per activity whether to run blank-page detection, and keeps one running detector per
 * activity. startBlankDetection samples the page by a configured rate, builds a BlankPageDetector
 * and submits it to a shared executor, replacing and cancelling any detector already registered
 * for that activity. stopBlankDetection removes the activity's entry and cancels its detector. The
 * activity-to-scope map is guarded by this object's monitor, while each scope's detector field is
 * guarded by the scope itself, and the two locks are never held together.
 */
package com.meituan.android.common.weaver.impl.blank;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.weaver.impl.ErrorReporter;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;

/**
 * Android Blank Detection.
 */
public class Blanks {
    /**
     * Volatile so the double-checked locking in getInstance does not hand out a partly constructed
     * instance.
     */
    public static volatile Blanks instance;
    public static boolean enabled = false;
    public final ErrorReporter errorReporter = new ErrorReporter("blank", 2);
    public BlankConfig config;

    @GuardedBy("this")
    @VisibleForTesting
    public final HashMap<Activity, BlankScope> scopes = new HashMap<>();

    public static Blanks getInstance() {
        if (instance == null) {
            synchronized (Blanks.class) {
                if (instance == null) {
                    instance = new Blanks();
                }
            }
        }
        return instance;
    }

    public final void startBlankDetection(@NonNull Activity activity) {
        // Read once into a local so every check below sees the same config; it must be assigned
        // before this method runs.
        BlankConfig config = this.config;
        PagePathHelper page = null;
        if (config.enabled) {
            PagePathHelper pathHelper = new PagePathHelper.NativePathHelper(activity);
            String pagePath = pathHelper.pagePath;
            int sampleRate;
            // Lookup order is the exact page path, then the activity name, then the container-name
            // rule, then the default rate.
            if (config.pageSampleRates.containsKey(pagePath)) {
                sampleRate = config.pageSampleRates.get(pagePath).intValue();
            } else if (config.pageSampleRates.containsKey(pathHelper.getActivityName())) {
                sampleRate = config.pageSampleRates.get(pathHelper.getActivityName()).intValue();
            } else {
                String activityName = pathHelper.getActivityName();
                if (activityName.contains("Web") || activityName.contains("HeraActivity")
                        || activityName.contains("MSCActivity")) {
                    // web, Hera and MSC containers are never sampled here
                    sampleRate = 0;
                } else {
                    sampleRate = config.defaultSampleRate;
                }
            }
            // sample rates are given out of 100000
            double rate;
            // Rates are parts of 100000: with 5000, nextInt(100000) falls below it about 5% of the
            // time, giving rate 0.05; a miss yields -1.0, and both 0 and -1 leave page null, so
            // nothing runs.
            if (sampleRate == 0) {
                rate = 0.0;
            } else if (sampleRate == 100000) {
                rate = 1.0;
            } else if (config.random.nextInt(100000) < sampleRate) {
                rate = sampleRate * 1.0 / 100000.0;
            } else {
                rate = -1.0;
            }
            if (rate > 0.0) {
                pathHelper.sampleRate = rate;
                page = pathHelper;
            }
        }
        if (page == null)
            return;

        View contentView = page.getContentView();
        // An empty content ViewGroup ends here without registering a scope or cancelling an
        // earlier detector; content that is not a ViewGroup goes on.
        if (contentView instanceof ViewGroup && ((ViewGroup) contentView).getChildCount() == 0) {
            // no child views yet, skip
            return;
        }
        BlankPageDetector pageDetector = new BlankPageDetector(activity, page, this.config);

        BlankScope scope;
        synchronized (this) {
            scope = scopes.get(activity);
            if (scope == null) {
                scope = new BlankScope();
                scopes.put(activity, scope);
            }
        }

        // Only the newest detector per activity stays live, because the one it replaces is
        // cancelled here.
        synchronized (scope) {
            if (scope.pageDetector != null) {
                scope.pageDetector.cancel();
            }
            scope.pageDetector = pageDetector;
        }

        Jarvis.obtainExecutor().execute(pageDetector);
    }

    public final void stopBlankDetection(@NonNull Activity activity) {
        BlankScope scope;
        synchronized (this) {
            scope = scopes.get(activity);
            scopes.remove(activity);
        }
        if (scope != null) {
            synchronized (scope) {
                if (scope.pageDetector != null) {
                    scope.pageDetector.cancel();
                }
            }
        }
    }
}
