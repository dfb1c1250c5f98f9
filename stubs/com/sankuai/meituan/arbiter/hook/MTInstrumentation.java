// Stands in for the Arbiter router SDK's instrumentation link: each link passes what it does not
// change on to the next one, the last to Android's own Instrumentation.
package com.sankuai.meituan.arbiter.hook;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

public class MTInstrumentation extends Instrumentation {
    /** The next link; null until the hook is installed. */
    public volatile Instrumentation base;

    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent,
                                ActivityInfo info, CharSequence title, Activity parent, String id,
                                Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        Instrumentation next = base;
        return next != null
                ? next.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance)
                : super.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
    }

    @Override
    public Activity newActivity(ClassLoader classLoader, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        Instrumentation next = base;
        return next != null ? next.newActivity(classLoader, className, intent) : super.newActivity(classLoader, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        Instrumentation next = base;
        if (next != null) {
            next.callActivityOnCreate(activity, icicle);
        } else {
            super.callActivityOnCreate(activity, icicle);
        }
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        Instrumentation next = base;
        if (next != null) {
            next.finish(resultCode, results);
        } else {
            super.finish(resultCode, results);
        }
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                            Intent intent, int requestCode, Bundle options) {
        Instrumentation next = base;
        if (next instanceof MTInstrumentation) {
            return next.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
        }
        try {
            ActivityResult result = next != null
                    ? next.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
                    : super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
            LogCollector.instance().finishExecStartActivity(null);
            return result;
        } catch (RuntimeException e) {
            LogCollector.instance().finishExecStartActivity(e);
            throw e;
        }
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
                                            Intent intent, int requestCode, Bundle options) {
        Instrumentation next = base;
        return next != null ? next.execStartActivity(who, contextThread, token, target, intent, requestCode, options)
                : super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
                                            Intent intent, int requestCode, Bundle options, UserHandle user) {
        Instrumentation next = base;
        return next != null ? next.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user)
                : super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
    }

    /**
     * The user argument is dropped in this stub and the start goes through the seven-argument
     * Activity overload, unlike Android's Instrumentation, whose overload with a UserHandle starts
     * the activity as that user.
     */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                            Intent intent, int requestCode, Bundle options, UserHandle user) {
        return execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    /**
     * This stub passes on the fragment's activity in place of the fragment, unlike Android's
     * Instrumentation, whose Fragment overload sends the result back to the fragment itself. A
     * null fragment becomes a null activity.
     */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target,
                                            Intent intent, int requestCode, Bundle options) {
        return execStartActivity(who, contextThread, token, target == null ? null : target.getActivity(), intent,
                requestCode, options);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target,
                                            Intent intent, int requestCode) {
        return execStartActivity(who, contextThread, token, target, intent, requestCode, null);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                            Intent intent, int requestCode) {
        return execStartActivity(who, contextThread, token, target, intent, requestCode, (Bundle) null);
    }
}
