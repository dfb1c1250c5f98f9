/*
 * Watches every activity launch that passes through this instrumentation hook and hands the
 * launching Intent's data Uri to the NetController singleton, so it can update its feature type
 * before the launch goes ahead. Each of the seven execStartActivity overloads does the same two
 * things: it reports, then delegates unchanged to the parent and returns the parent's result. The
 * overloads cover Activity, String and Fragment targets, with or without options and user.
 * Reporting is best-effort: any Throwable it raises is swallowed, so it cannot abort a launch.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

import com.sankuai.meituan.arbiter.hook.MTInstrumentation;
import com.sankuai.meituan.kernel.net.controller.NetController;

public class NetControlInstrumentation extends MTInstrumentation {
    /**
     * Only an intent with a non-null data Uri is reported. Any Throwable from NetController is
     * caught here, so the caller's launch always proceeds to the super call.
     */
    public final void reportIntentData(Intent intent) {
        try {
            if (null != intent && null != intent.getData()) {
                NetController.getInstance().updateFeatureType(intent.getData());
            }
        } catch (Throwable e) {
            // do-nothing
        }
    }

    /* case-1: normal activity start */
    @Override
    public final ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        reportIntentData(intent);
        // Reporting comes before delegation, so the controller has seen the target Uri before the
        // start request is handed on.
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
    }

    /* case-2: normal activity start */
    @Override
    public final ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        reportIntentData(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options, user);
    }

    /* case-3: fragment start activity */
    @Override
    public final ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle options) {
        // Fragment-initiated launches are reported the same way as activity launches.
        reportIntentData(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    /* case-4: normal activity start */
    @Override
    public final ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        reportIntentData(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    /* case-5 */
    @Override
    public final ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options) {
        reportIntentData(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    /* case-6: fragment start activity */
    @Override
    public final ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode) {
        // This is the fragment overload without options. It still reports before delegating.
        reportIntentData(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode);
    }

    /* case-7: normal activity start */
    @Override
    public final ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode) {
        reportIntentData(intent);
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode);
    }
}
