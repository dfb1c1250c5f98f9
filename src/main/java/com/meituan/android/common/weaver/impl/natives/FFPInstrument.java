/*
 * Hooks the activity lifecycle through Instrumentation to feed page-performance tracking. Every
 * execStartActivity overload first emits an "nr:start" route event through onStartActivity, then
 * delegates. Each callActivityOnCreate variant runs beforeActivityCreate before the real onCreate:
 * it installs the inflater factory, emits "nr:create", pushes the page onto PageStacker and may
 * fire an FFP start event. It runs afterActivityCreate after onCreate, which starts the native end
 * point and blank detection. Stop and destroy tear these down and keep PageStacker's stoppedPages
 * in step with resume, which pushes a stopped page again.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.meituan.android.common.weaver.impl.ErrorReporter;
import com.meituan.android.common.weaver.impl.PageStacker;
import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.WatermarkInfo;
import com.meituan.android.common.weaver.impl.blank.Blanks;
import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.ffp.FFPStartEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

import java.util.HashSet;

public class FFPInstrument extends MTInstrumentation {

    public static final HashSet ignoredActivities = new HashSet();

    /**
     * afterActivityCreate, callActivityOnStop and callActivityOnDestroy report caught throwables
     * through this, so a tracking failure doesn't abort the lifecycle call.
     */
    public final ErrorReporter errorReporter = new ErrorReporter("ffpinstrument", 1);

    static {
        ignoredActivities.add("com.sankuai.waimai.foundation.core.base.activity.transfer.TransferActivity");
        ignoredActivities.add("com.sankuai.meituan.mbc.dsp.DspActivity");
        ignoredActivities.add("com.sankuai.meituan.mbc.dsp.TransitActivity");
        ignoredActivities.add("com.sankuai.meituan.router.ArbiterLoadingActivity");
        ignoredActivities.add("com.meituan.android.pt.homepage.activity.GuideLineActivity");
    }

    /**
     * Runs after the real onCreate has returned; any throwable from starting the end point or
     * blank detection is reported, not rethrown.
     */
    public final void afterActivityCreate(@NonNull Activity activity) {
        try {
            NativeEndPointManager.getInstance().startEndPoint(activity);
            if (Blanks.enabled) {
                Blanks.getInstance().startBlankDetection(activity);
            }
        } catch (Throwable e) {
            errorReporter.report(e, null);
        }
    }

    /**
     * Runs before the real onCreate, so the factory is already on the inflater when onCreate
     * inflates its layout.
     */
    public final void beforeActivityCreate(@NonNull Activity activity) {

        if (RemoteConfig.INSTANCE.isFfpEnabled() && activity != null) {
            try {
                String activityName = activity.getClass().getName();
                // 在忽略列表中的就不设置Factory了
                if (!RemoteConfig.FACTORY_IGNORED_ACTIVITIES.contains(activityName)) {
                    // 如果LayoutInflater不为null且已经存在factory，则不再重新设置
                    LayoutInflater layoutInflater = activity.getLayoutInflater();
                    // LayoutInflater accepts a factory only once, so an inflater that already has
                    // one is left alone.
                    if (layoutInflater != null && layoutInflater.getFactory() == null) {
                        final LayoutInflater.Factory factory = new FFPFactory(FFPUtil.describeObject(activity));
                        if (activity instanceof AppCompatActivity) {
                            // AppCompat installs its factory only into an empty slot, so this one
                            // also makes the views as AppCompat's own factory would.
                            final AppCompatDelegate delegate = ((AppCompatActivity) activity).getDelegate();
                            layoutInflater.setFactory2(new LayoutInflater.Factory2() {
                                @Override
                                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                                    factory.onCreateView(name, context, attrs);
                                    // The FFP factory only records and returns null, so the real
                                    // view comes from AppCompat's delegate.
                                    return delegate.createView(parent, name, context, attrs);
                                }

                                @Override
                                public View onCreateView(String name, Context context, AttributeSet attrs) {
                                    // The parentless variant goes through the four-argument one
                                    // with a null parent.
                                    return onCreateView(null, name, context, attrs);
                                }
                            });
                        } else {
                            // Plain activities get the FFP factory directly; because it returns
                            // null, the inflater falls back to its default view creation.
                            layoutInflater.setFactory(factory);
                        }
                    }
                }
            } catch (Throwable e) {
                e.getMessage();
            }
        }

        // This event's createMs is the single timestamp used both for the PageStacker entry and
        // for the FFP start event.
        NativeRouteEvent event = NativeRouteEvent.create("nr:create", activity, activity.getIntent());
        Weaver.getWeaver().weave(event);

        PageStacker stacker = PageStacker.getInstance();
        long createMs = event.createMs;
        String pageName = stacker.getActivityPageName(activity);
        stacker.cachePageName(activity, pageName);
        stacker.addPage(createMs, pageName, "", true);

        final long timestamp = event.createMs;

        // The start event needs the config flag and a non-empty page name; names starting with
        // "rn" are tagged "mrn" and all others "native", while renderType is "native" either way.
        if (RemoteConfig.INSTANCE.isFfpStartEnabled() && !TextUtils.isEmpty(pageName)) {
            FFPStartEvent ffpEvent = new FFPStartEvent(activity, pageName, timestamp);
            if (pageName.startsWith("rn")) {
                ffpEvent.techStack = "mrn";
            } else {
                ffpEvent.techStack = "native";
            }
            ffpEvent.renderType = "native";
            ffpEvent.toString();
            Weaver.getExtension().ffpStart(ffpEvent);
        }

        WatermarkInfo.getInstance().fillWatermark(event);
    }

    /**
     * Every execStartActivity overload calls this before launching, when the target activity
     * doesn't exist yet, so the event carries only the intent, and its createMs is passed on as
     * the FFP start time.
     */
    public final void onStartActivity(@Nullable Intent i) {
        final NativeRouteEvent event = NativeRouteEvent.create("nr:start", null, i);
        final com.meituan.android.common.weaver.interfaces.IWeaver weaver = Weaver.getWeaver();
        weaver.weave(event);
        Weaver.getExtension().ffpStart(event.createMs);
        WatermarkInfo.getInstance().fillWatermark(event);
    }

    @Override
    public final void callActivityOnCreate(Activity activity, Bundle savedInstanceState) {
        beforeActivityCreate(activity);
        super.callActivityOnCreate(activity, savedInstanceState);
        afterActivityCreate(activity);
    }

    @Override
    public final void callActivityOnDestroy(Activity activity) {
        // The cache key is describeObject(activity), the same key FFPFactory got as pageName in
        // beforeActivityCreate, so this drops that activity's image-view map.
        RemoteConfig config = RemoteConfig.INSTANCE;
        if (config.isFfpEnabled()) {
            // 在Activity对象消亡时候，对ViewInfo做清理
            ViewInfoManager manager = ViewInfoManager.Singleton.instance;
            String pageKey = FFPUtil.describeObject(activity);
            manager.cache.remove(pageKey);
        }
        try {
            NativeRouteEvent event = NativeRouteEvent.create("nr:destroy", activity, null);
            Weaver.getWeaver().weave(event);
            NativeEndPointManager.getInstance().clearActivity(activity);
            if (Blanks.enabled) {
                Blanks.getInstance().stopBlankDetection(activity);
            }
            // 在销毁页面的时候
            PageStacker stacker = PageStacker.getInstance();
            // Removing the name from stoppedPages stops a later resume of any activity with the
            // same page name from being pushed as a return to this one.
            if (config.isPageStackEnabled()) {
                String pageName = stacker.getActivityPageName(activity);
                stacker.cachePageName(activity, pageName);
                if (!TextUtils.isEmpty(pageName)) {
                    stacker.stoppedPages.remove(pageName);
                }
            }
        } catch (Throwable e) {
            errorReporter.report(e, null);
        }
        // All tracking cleanup runs before the real onDestroy.
        super.callActivityOnDestroy(activity);
    }

    /**
     * Pass-through with no tracking.
     */
    @Override
    public final void callActivityOnPostCreate(Activity activity, Bundle savedInstanceState) {
        super.callActivityOnPostCreate(activity, savedInstanceState);
    }

    /**
     * A page that was stopped is pushed again, stamped with the current time, and then taken out
     * of stoppedPages, so a second resume with no stop in between doesn't push it twice.
     */
    @Override
    public final void callActivityOnResume(Activity activity) {
        // 在Activity恢复的时候
        PageStacker stacker = PageStacker.getInstance();
        if (RemoteConfig.INSTANCE.isPageStackEnabled()) {
            String pageName = stacker.getActivityPageName(activity);
            stacker.cachePageName(activity, pageName);
            if (!TextUtils.isEmpty(pageName) && stacker.stoppedPages.contains(pageName)) {
                stacker.addPage(System.currentTimeMillis(), pageName, "", true);
                stacker.stoppedPages.remove(pageName);
            }
        }
        super.callActivityOnResume(activity);
    }

    @Override
    public final void callActivityOnStop(Activity activity) {
        try {
            // Stopping ends the end point and blank detection; nothing in this class restarts them
            // on resume.
            NativeEndPointManager.getInstance().clearActivity(activity);
            if (Blanks.enabled) {
                Blanks.getInstance().stopBlankDetection(activity);
            }
            // PageStacker
            PageStacker stacker = PageStacker.getInstance();
            RemoteConfig config = RemoteConfig.INSTANCE;
            if (config.isPageStackEnabled()) {
                String pageName = stacker.getActivityPageName(activity);
                // Pages with no name or listed in pageStackIgnorePages are never marked stopped,
                // so resume won't push them again; they only get their name cached.
                if (!TextUtils.isEmpty(pageName) && !config.pageStackIgnorePages.contains(pageName)) {
                    stacker.stoppedPages.add(pageName);
                } else {
                    stacker.cachePageName(activity, pageName);
                }
            }
        } catch (Throwable e) {
            errorReporter.report(e, null);
        }
        super.callActivityOnStop(activity);
    }

    @Override
    public final Instrumentation.ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode) {
        onStartActivity(intent);
        return super.execStartActivity(context, contextThread, token, target, intent, requestCode);
    }

    @Override
    public final void callActivityOnPostCreate(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState){
        super.callActivityOnPostCreate(activity,savedInstanceState,persistentState);
    }

    @Override
    public final ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode) {
        onStartActivity(intent);
        return super.execStartActivity(context, contextThread, token, target, intent, requestCode);
    }

    @Override
    public final void callActivityOnCreate(Activity activity, Bundle bundle, PersistableBundle persistentState){
        beforeActivityCreate(activity);
        super.callActivityOnCreate(activity, bundle, persistentState);
        afterActivityCreate(activity);
    }

    @Override
    public final ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options){
        onStartActivity(intent);
        return super.execStartActivity(context, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public final ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle options){
        onStartActivity(intent);
        return super.execStartActivity(context, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public final ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        onStartActivity(intent);
        return super.execStartActivity(context, contextThread, token, target, intent, requestCode, options, user);
    }

    @Override
    public final ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        onStartActivity(intent);
        return super.execStartActivity(context, contextThread, token, target, intent, requestCode, options, user);
    }

    @Override
    public final ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options){
        onStartActivity(intent);
        return super.execStartActivity(context, contextThread, token, target, intent, requestCode, options);
    }


}
